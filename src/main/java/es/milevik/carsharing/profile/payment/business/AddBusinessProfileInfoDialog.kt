/*
 * Shows texts about the business profile and offers three exits. Back and cancel only dismiss the
 * dialog, while continue dismisses it and then opens the add business profile screen through
 * MainNavigator. Nothing is reported back to the caller.
 */
package es.milevik.carsharing.profile.payment.business

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseDialogFragment
import es.milevik.carsharing.databinding.AddBusinessProfileInfoDialogBinding

/**
 * Explains the business profile before creating one; continue opens the creation screen.
 */
class AddBusinessProfileInfoDialog : ViewBindingBaseDialogFragment<AddBusinessProfileInfoDialogBinding>() {

    override val bindingInflater: (LayoutInflater) -> ViewBinding = AddBusinessProfileInfoDialogBinding::inflate

    override fun init() {
        binding.apply {
            toolbar.title = getString(R.string.ADD_BUSINESS_PROFILE_INFO_TITLE)
            description.text = getString(R.string.ADD_BUSINESS_PROFILE_INFO_DESC)
            continueButton.text = getString(R.string.ADD_BUSINESS_PROFILE_INFO_CONTINUE_BTN)
            cancelButton.text = getString(R.string.ADD_BUSINESS_PROFILE_INFO_CANCEL_BTN)
            toolbar.setOnBackButtonClickListener { dismiss() }
            cancelButton.setOnClickListener { dismiss() }
            continueButton.setOnClickListener {
                // Dismissing first means the dialog is already closing when the next screen opens.
                dismiss()
                MainNavigator.goToMyWalletAddBusinessProfile()
            }
        }
    }
}
