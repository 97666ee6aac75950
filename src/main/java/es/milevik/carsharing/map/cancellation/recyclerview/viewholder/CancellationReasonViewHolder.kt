/*
 * Binds one reason model to a checkbox row and reports taps to the listener.
 */
package es.milevik.carsharing.map.cancellation.recyclerview.viewholder

import es.milevik.carsharing.common.ui.base.BaseViewHolder
import es.milevik.carsharing.databinding.CancellationReasonViewholderBinding
import es.milevik.carsharing.map.cancellation.ICancellationReason
import es.milevik.carsharing.map.cancellation.recyclerview.CancellationReasonModel

class CancellationReasonViewHolder(
    binding: CancellationReasonViewholderBinding,
    val listener: ICancellationReason,
) : BaseViewHolder<CancellationReasonViewholderBinding>(binding) {

    fun bind(reasonModel: CancellationReasonModel) {
        val binding = this.binding
        binding.cbCheckbox.setText(reasonModel.reason.text)
        binding.cbCheckbox.isChecked = reasonModel.isChecked
        binding.root.setOnClickListener {
            // Sets the model to the opposite of what the checkbox shows, then notifies the
            // listener; the widget keeps its old state until the row is rebound.
            reasonModel.isChecked = !binding.cbCheckbox.isChecked
            listener.onNewReasonSelected(reasonModel)
        }
    }
}
