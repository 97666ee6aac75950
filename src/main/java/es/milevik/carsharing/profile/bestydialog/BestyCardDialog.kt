/*
 * Shows a card dialog with an action button and a close icon. Pressing the button tells the host
 * listener, sends a click event and closes the dialog. The close icon only closes it.
 */
package es.milevik.carsharing.profile.bestydialog

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.ui.base.BaseDialogFragmentWithListener
import es.milevik.carsharing.databinding.BestyCardDialogBinding

class BestyCardDialog : BaseDialogFragmentWithListener<BestyCardDialogBinding, IBestyButtonClicked>() {

    override val bindingInflater: (LayoutInflater) -> ViewBinding
        get() = BestyCardDialogBinding::inflate

    override fun init() {
        initListeners()
    }

    private fun initListeners() {
        binding.run {
            bestyCardButton.setOnClickListener {
                // The listener is nullable, so with no listener attached the event is still sent
                // and the dialog still closes.
                listener?.onBestyButtonClicked()
                Injector.salesforceService.sendAddPaymentMethodBestyIWantItClickEvent()
                dismiss()
            }
            closeIcon.setOnClickListener { dismiss() }
        }
    }
}
