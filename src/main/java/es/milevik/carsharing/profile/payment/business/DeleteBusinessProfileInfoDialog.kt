/*
 * A dialog with two modes chosen by one boolean argument. In confirmation mode, delete calls the
 * listener's deleteProfile and dismisses; in error mode the delete button is hidden and only
 * closing remains. newInstance stores the flag in the arguments bundle, so it survives recreation,
 * and init reads it back and sets the texts and listeners for that mode.
 */
package es.milevik.carsharing.profile.payment.business

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.ui.base.BaseDialogFragmentWithListener
import es.milevik.carsharing.databinding.DeleteBusinessProfileInfoDialogBinding

/**
 * Asks to confirm deleting the business profile, or, with isError, tells that it could not be
 * deleted (one button that only closes).
 */
class DeleteBusinessProfileInfoDialog :
    BaseDialogFragmentWithListener<DeleteBusinessProfileInfoDialogBinding, DeleteBusinessProfileInfoDialog.Listener>() {

    interface Listener {
        fun deleteProfile()
    }

    companion object {
        private const val ARG_IS_ERROR = "args_is_error"

        fun newInstance(isError: Boolean) = DeleteBusinessProfileInfoDialog().apply {
            arguments = Bundle().apply { putBoolean(ARG_IS_ERROR, isError) }
        }
    }

    override val bindingInflater: (LayoutInflater) -> ViewBinding = DeleteBusinessProfileInfoDialogBinding::inflate

    override fun init() {
        // A dialog created without newInstance has no arguments and opens in confirmation mode;
        // getBoolean also gives false for a missing key.
        val isError = arguments?.getBoolean(ARG_IS_ERROR) ?: false
        binding.apply {
            if (isError) {
                title.text = getString(R.string.ALERT_DELETE_PROFILE_TITLE)
                description.text = getString(R.string.ALERT_DELETE_PROFILE_SUBTITLE)
                cancelButton.text = getString(R.string.ALERT_DELETE_PROFILE_BUTTON)
                // In error mode the delete button gets no listener; it is only hidden.
                deleteButton.visibility = View.GONE
            } else {
                title.text = getString(R.string.ALERT_DELETE_MULTIPROFILE_TITLE)
                description.text = getString(R.string.ALERT_DELETE_MULTIPROFILE_SUBTITLE)
                deleteButton.text = getString(R.string.ALERT_DELETE_MULTIPROFILE_BUTTON_DELETE)
                cancelButton.text = getString(R.string.ALERT_DELETE_MULTIPROFILE_BUTTON_CANCEL)
                deleteButton.setOnClickListener {
                    // With no listener set, the tap only closes the dialog.
                    listener?.deleteProfile()
                    dismiss()
                }
            }
            // Cancel and the close icon dismiss in both modes; in error mode cancel is the single
            // visible button.
            cancelButton.setOnClickListener { dismiss() }
            closeIcon.setOnClickListener { dismiss() }
        }
    }
}
