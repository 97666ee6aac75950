/*
 * Lists static fees in a RecyclerView. The item count comes straight from the supplied list, each
 * row is an ExtraFeeViewHolder over a freshly inflated binding, and binding passes the fee at that
 * position to setRate.
 */
package es.milevik.carsharing.common.ui.recyclerview.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import es.milevik.carsharing.common.ui.base.BaseRecyclerViewAdapter
import es.milevik.carsharing.data.network.socket.message.messages.StaticFee
import es.milevik.carsharing.databinding.ExtraFeeViewholderBinding

class ExtraFeesAdapter(
    private val extraFeesItems: ArrayList<StaticFee>,
) : BaseRecyclerViewAdapter<ExtraFeeViewHolder>() {

    override fun getItemCount(): Int {
        return extraFeesItems.size
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int,
    ): ExtraFeeViewHolder {

        return ExtraFeeViewHolder(
            ExtraFeeViewholderBinding.inflate(inflater, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ExtraFeeViewHolder, position: Int) {
        holder.setRate(extraFeesItems[position])
    }
}
