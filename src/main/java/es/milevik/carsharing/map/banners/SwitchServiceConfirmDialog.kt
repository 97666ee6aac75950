/*
 * Shows a dialog fragment about a change of service, picking its texts by whether the stored
 * current service is non-null and not Zity. The companion keeps the dialog under one fixed tag:
 * show reuses a fragment already registered there, and dismiss looks it up there. In init, the
 * switch writes the inverse of its checked state into one of two message flags in local storage,
 * chosen by the same service test as the texts. Both buttons only dismiss.
 */
package es.milevik.carsharing.map.banners

import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.ui.base.ViewBindingBaseDialogFragment
import es.milevik.carsharing.databinding.SwitchServiceConfirmDialogBinding
import es.milevik.carsharing.model.Service

/**
 * SwitchServiceConfirmDialog confirms a change of the current service
 */
@Suppress("unused")
class SwitchServiceConfirmDialog:
    ViewBindingBaseDialogFragment<SwitchServiceConfirmDialogBinding>() {

    override val bindingInflater: (LayoutInflater) -> ViewBinding = SwitchServiceConfirmDialogBinding::inflate

    override fun init() {
        // The service is read once per init and captured, so the switch listener and the texts
        // both use this value even if storage changes later.
        val selectedService = Injector.localStorageManager.currentService
        binding.btnClose.setOnClickListener { dismiss() }
        binding.btnConfirm.setOnClickListener { dismiss() }
        // Checking stores false and unchecking stores true; e.g. a non-Zity service with the
        // switch checked sets showGlideServiceMessage to false.
        binding.sw.setOnCheckedChangeListener { _, isChecked ->
            if (selectedService != null && !selectedService.isZity()) {
                Injector.localStorageManager.showGlideServiceMessage = !isChecked
            } else {
                Injector.localStorageManager.showZityServiceMessage = !isChecked
            }
        }
        initWithSelectedService(selectedService)
    }

    private fun initWithSelectedService(selectedService: Service?) {
        // A null service falls to the else branch, the same as a Zity one.
        if (selectedService != null && !selectedService.isZity()) {
            binding.smallTitle.setText(R.string.SERVICE_CHANGE_GLIDE)
            binding.dialogTitle.setText(R.string.SERVICE_CHANGE_ZITY_TEXT_1)
            binding.dialogMessage.setText(R.string.SERVICE_CHANGE_ZITY_TEXT_2)
            binding.btnConfirm.setText(R.string.SERVICE_CHANGE_ZITY_ACCEPT_BUTTON)
        } else {
            binding.smallTitle.setText(R.string.SERVICE_CHANGE_ZITY)
            binding.dialogTitle.setText(R.string.SERVICE_CHANGE_GLIDE_TEXT_1)
            binding.dialogMessage.setText(R.string.SERVICE_CHANGE_GLIDE_TEXT_2)
            binding.btnConfirm.setText(R.string.SERVICE_CHANGE_GLIDE_ACCEPT_BUTTON)
        }
    }

    companion object {
        private const val SWITCH_SERVICE_POPUP_TAG = "SWITCH_SERVICE_POPUP"

        fun newInstance(): SwitchServiceConfirmDialog {
            return SwitchServiceConfirmDialog()
        }

        fun dismiss(fragmentManager: FragmentManager) {
            try {
                (fragmentManager
                    .findFragmentByTag(SWITCH_SERVICE_POPUP_TAG) as? DialogFragment)?.dismiss()
            } catch (e: Exception) {}
        }

        fun show(fragmentManager: FragmentManager) {
            // An existing dialog found under the tag is reused instead of creating a second
            // one.
            val dialog = (fragmentManager
                .findFragmentByTag(SWITCH_SERVICE_POPUP_TAG) as? DialogFragment)
                ?: newInstance()
            // A dialog that is already added is left alone, so repeated calls still show only one.
            if (!dialog.isAdded) dialog.show(fragmentManager, SWITCH_SERVICE_POPUP_TAG)
        }
    }
}
