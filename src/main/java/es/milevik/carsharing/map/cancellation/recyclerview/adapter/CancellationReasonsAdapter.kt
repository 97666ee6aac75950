/*
 * Shows a list of reason models in rows, giving each holder the shared listener for click
 * callbacks. The list is stored by reference, so isChecked flags flipped by holders are what
 * getSelectedItem reads; update rebinds every row so the checkboxes reflect them.
 */
package es.milevik.carsharing.map.cancellation.recyclerview.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import es.milevik.carsharing.common.ui.base.BaseRecyclerViewAdapter
import es.milevik.carsharing.databinding.CancellationReasonViewholderBinding
import es.milevik.carsharing.map.cancellation.ICancellationReason
import es.milevik.carsharing.map.cancellation.recyclerview.CancellationReasonModel
import es.milevik.carsharing.map.cancellation.recyclerview.viewholder.CancellationReasonViewHolder

class CancellationReasonsAdapter(private val reasonsList: ArrayList<CancellationReasonModel>, val listener: ICancellationReason) :
    BaseRecyclerViewAdapter<CancellationReasonViewHolder>() {

    override fun getItemCount() = reasonsList.size

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): CancellationReasonViewHolder {
        val binding = CancellationReasonViewholderBinding.inflate(inflater, parent, false)
        return CancellationReasonViewHolder(binding, listener)
    }

    override fun onBindViewHolder(holder: CancellationReasonViewHolder, position: Int) {
        val reasonModel = reasonsList[position]
        holder.bind(reasonModel)
    }

    /**
     * Yields the wrapped reason of the first checked model, or null if none is checked or the list
     * is empty.
     */
    fun getSelectedItem() = reasonsList.firstOrNull { it.isChecked }?.reason

    fun update(){
        notifyItemRangeChanged(0, itemCount)
    }
}
