/*
 * A dialog fragment that shows the billing-frequency modal and closes itself from either the close
 * icon or the apply button, without reading or returning any selection.
 */
package es.milevik.carsharing.map.validation

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.common.ui.base.ViewBindingBaseDialogFragment
import es.milevik.carsharing.databinding.ModalBillingFrequencyBinding

class BillingFrequencyDialog : ViewBindingBaseDialogFragment<ModalBillingFrequencyBinding>() {
    override val bindingInflater: (LayoutInflater) -> ViewBinding
        get() = ModalBillingFrequencyBinding::inflate

    override fun init() {
        initListeners()
    }

    private fun initListeners() {
        with(binding) {
            closeIcon.setOnClickListener { dismiss() }

            btnFilterApply.setOnClickListener { dismiss() }
        }
    }
}
