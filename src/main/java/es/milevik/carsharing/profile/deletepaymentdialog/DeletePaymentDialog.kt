/*
 * Shows a confirmation dialog for deleting a saved payment method. newInstance stores the chosen
 * card in the fragment arguments, and the delete button reads it back, passes it to the listener,
 * then dismisses. Cancel and the close icon only dismiss.
 */
package es.milevik.carsharing.profile.deletepaymentdialog

import android.os.Bundle
import android.view.LayoutInflater

import androidx.viewbinding.ViewBinding

import es.milevik.carsharing.common.ui.base.BaseDialogFragmentWithListener
import es.milevik.carsharing.databinding.DeletePaymentDialogBinding
import es.milevik.carsharing.model.MyMethodPayments

class DeletePaymentDialog :
    BaseDialogFragmentWithListener<DeletePaymentDialogBinding, IPaymentDeleteClicked>() {

    companion object {

        private const val ARGS_SELECTED_CARD = "args_selected_card"

        fun newInstance(selectedCard: MyMethodPayments) = DeletePaymentDialog().apply {
            val bundle = Bundle()
            bundle.putParcelable(ARGS_SELECTED_CARD, selectedCard)
            arguments = bundle
        }
    }

    override val bindingInflater: (LayoutInflater) -> ViewBinding = DeletePaymentDialogBinding::inflate

    override fun init() {
        initListeners()
    }

    private fun initListeners() {
        binding.deletePaymentButton.setOnClickListener {
            // The card is read at click time. If the arguments are missing or hold another type,
            // the listener receives null.
            listener?.onPaymentDeleteButtonClicked(arguments?.getParcelable(ARGS_SELECTED_CARD) as? MyMethodPayments)
            dismiss()
        }
        binding.cancelPaymentDeleteButton.setOnClickListener {
            dismiss()
        }
        binding.closeIcon.setOnClickListener {
            dismiss()
        }
    }
}
