/*
 * Shows one static fee in a list row as a name and a value; both fields read "-" until setRate is
 * called.
 */
package es.milevik.carsharing.common.ui.recyclerview.adapter

import es.milevik.carsharing.common.ui.base.BaseViewHolder
import es.milevik.carsharing.data.network.socket.message.messages.StaticFee
import es.milevik.carsharing.databinding.ExtraFeeViewholderBinding

class ExtraFeeViewHolder(binding: ExtraFeeViewholderBinding) :
    BaseViewHolder<ExtraFeeViewholderBinding>(binding) {
    init {
        binding.nameField.text = "-"
        binding.valueField.text = "-"
    }

    /**
     * Overwrites both placeholders, so a recycled holder simply takes on the new fee's texts.
     */
    fun setRate(fee: StaticFee) {
        binding.nameField.text = fee.name
        binding.valueField.text = fee.value
    }
}
