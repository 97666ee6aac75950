/*
 * Shows a payment information dialog built from PaymentsInfoDialogBinding; tapping either the OK
 * button or the close icon dismisses it.
 */
package es.milevik.carsharing.profile.paymentsinfodialog

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.common.ui.base.ViewBindingBaseDialogFragment
import es.milevik.carsharing.databinding.PaymentsInfoDialogBinding

class PaymentsInfoDialog : ViewBindingBaseDialogFragment<PaymentsInfoDialogBinding>() {

    override val bindingInflater: (LayoutInflater) -> ViewBinding = PaymentsInfoDialogBinding::inflate

    override fun init() {
        initListeners()
    }

    private fun initListeners() {
        // Reads views from binding, so this needs the binding to exist before init runs.
        binding.apply {
            paymentInfoOkButton.setOnClickListener { dismiss() }
            closeIcon.setOnClickListener { dismiss() }
        }
    }
}
