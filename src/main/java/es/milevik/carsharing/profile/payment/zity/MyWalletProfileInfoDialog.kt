/*
 * Fills a title, a description and a button from string resources and makes both the button and
 * the close icon dismiss the dialog; it takes no arguments and reports nothing to its caller.
 */
package es.milevik.carsharing.profile.payment.zity

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.ui.base.ViewBindingBaseDialogFragment
import es.milevik.carsharing.databinding.MyWalletProfileInfoDialogBinding

/**
 * Explains the payment profiles of the wallet; the button and the close icon only dismiss it.
 */
class MyWalletProfileInfoDialog : ViewBindingBaseDialogFragment<MyWalletProfileInfoDialogBinding>() {

    override val bindingInflater: (LayoutInflater) -> ViewBinding = MyWalletProfileInfoDialogBinding::inflate

    override fun init() {
        binding.apply {
            title.text = getString(R.string.INFO_PAYMENT_PROFILE_TITLE)
            description.text = getString(R.string.INFO_PAYMENT_PROFILE_SUBTITLE)
            button.text = getString(R.string.INFO_PAYMENT_PROFILE_BUTTON)
            button.setOnClickListener { dismiss() }
            closeIcon.setOnClickListener { dismiss() }
        }
    }
}
