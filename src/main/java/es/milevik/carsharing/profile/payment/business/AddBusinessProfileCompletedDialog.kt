/*
 * Confirms a finished business profile request. Both buttons go through close, which dismisses the
 * dialog and then calls the listener's positive action with the fragment tag. Because the dialog
 * cannot be cancelled by back or by an outside tap, these two buttons are the only way out.
 */
package es.milevik.carsharing.profile.payment.business

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.common.ui.base.BaseDialogFragmentWithListener
import es.milevik.carsharing.common.ui.dialog.GlideCustomDialogFragment
import es.milevik.carsharing.databinding.AddBusinessProfileCompletedDialogBinding

/**
 * Shown once the business profile request is sent. The profile exists by then, so both exits
 * (continue and the close icon) report the positive button with this dialog's tag.
 */
class AddBusinessProfileCompletedDialog :
    BaseDialogFragmentWithListener<AddBusinessProfileCompletedDialogBinding, GlideCustomDialogFragment.OnDialogClickListener>() {

    override val bindingInflater: (LayoutInflater) -> ViewBinding = AddBusinessProfileCompletedDialogBinding::inflate

    override fun init() {
        isCancelable = false
        binding.continueButton.setOnClickListener { close() }
        binding.closeIcon.setOnClickListener { close() }
    }

    private fun close() {
        dismiss()
        listener?.onPositiveButton(tag)
    }
}
