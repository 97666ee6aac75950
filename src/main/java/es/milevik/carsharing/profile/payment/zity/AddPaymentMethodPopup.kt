/*
 * Hosts AddPaymentMethodFragment, created with mustBeDefaultCard set to true, in a child container
 * of a dialog, and adds a close icon that only dismisses the dialog.
 */
package es.milevik.carsharing.profile.payment.zity

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.ui.base.ViewBindingBaseDialogFragment
import es.milevik.carsharing.databinding.AddPaymentMethodPopupBinding

/**
 * Popup over the map that holds the add-card screen, for a rental refused for lack of a payment
 * method. The card added here becomes the default one; the inner screen closes the popup when done.
 */
class AddPaymentMethodPopup : ViewBindingBaseDialogFragment<AddPaymentMethodPopupBinding>() {

    override val bindingInflater: (LayoutInflater) -> ViewBinding = AddPaymentMethodPopupBinding::inflate

    override fun init() {
        binding.title.text = getString(R.string.ADD_PAYMENT_TITLE)
        binding.closeIcon.setOnClickListener { dismiss() }
        // This check keeps a restored child fragment when the dialog view is recreated, instead of
        // adding a second one.
        if (childFragmentManager.findFragmentById(R.id.payment_fragment) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.payment_fragment, AddPaymentMethodFragment.newInstance(mustBeDefaultCard = true))
                .commit()
        }
    }
}
