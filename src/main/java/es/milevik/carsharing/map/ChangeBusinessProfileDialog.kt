/*
 * Asks the user to confirm switching to the business payment profile. Cancel tells the listener
 * false and apply tells it true; both then dismiss the dialog. The close icon dismisses without
 * telling the listener.
 */
package es.milevik.carsharing.map

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.ui.base.BaseDialogFragmentWithListener
import es.milevik.carsharing.databinding.ChangeMultiprofileDialogBinding

/**
 * A dialog that asks the user for confirmation to change their profile.
 */
internal class ChangeBusinessProfileDialog: BaseDialogFragmentWithListener<ChangeMultiprofileDialogBinding, ChangeBusinessProfileDialog.Listener>() {

    /**
     * Interface for dialog listeners that enables profile change.
     */
    interface Listener {
        /**
         * Receives true when the user applies the change and false when they cancel.
         */
        fun hasChangedProfile(hasChangedProfile: Boolean)
    }

    override val bindingInflater: (LayoutInflater) -> ViewBinding = ChangeMultiprofileDialogBinding::inflate

    override fun init() {
        initListeners()
    }

    /**
     * Setup of the buttons.
     */
    private fun initListeners() {
        binding.closeIcon.setOnClickListener {
            dismiss()
        }

        binding.btnFilterCancel.setOnClickListener {
            listener?.hasChangedProfile(false)
            dismiss()
        }

        binding.btnFilterApply.setOnClickListener {
            listener?.hasChangedProfile(true)
            // When the switch is checked on apply, the app records that the user dismissed this
            // dialog. Cancel never records it.
            if (binding.showMessageSwitch.isChecked) {
                Injector.localStorageManager.hasDismissedChangePaymentProfileDialog = true
            }
            dismiss()
        }
    }
}
