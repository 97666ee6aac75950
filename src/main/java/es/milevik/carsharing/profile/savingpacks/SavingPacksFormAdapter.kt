/*
 * Renders SavingPack items as SavingPackView rows and binds each one together with the shared buy
 * limit. The view type is the pack type's ordinal, but every type builds the same kind of holder.
 * setFormItems replaces the whole list. It sends a range-insert notification when the list was
 * empty before, and a full refresh otherwise.
 */
package es.milevik.carsharing.profile.savingpacks

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import es.milevik.carsharing.common.ui.base.BaseRecyclerViewAdapter
import es.milevik.carsharing.common.ui.widget.SavingPackView
import es.milevik.carsharing.data.network.socket.message.messages.SavingPackBuyLimit
import es.milevik.carsharing.model.SavingPack
import es.milevik.carsharing.profile.savingpacks.viewholders.SavingPackViewHolder

class SavingPacksFormAdapter(
    private val formItems: MutableList<SavingPack> = mutableListOf(),
    private val buyLimit: SavingPackBuyLimit?,
    private val context: Context
) : BaseRecyclerViewAdapter<SavingPackViewHolder>() {

    override fun getItemCount() = formItems.size

    override fun getItemViewType(position: Int) = formItems[position].type.ordinal

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): SavingPackViewHolder {
        // The view is built in code from the adapter's stored context, then sized to full width
        // and wrapped height.
        val binding = SavingPackView(context)
        binding.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        return SavingPackViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SavingPackViewHolder, position: Int) {
        // Holders are marked non-recyclable, so views are not reused between positions.
        holder.setIsRecyclable(false)
        holder.bind(formItems[position], buyLimit)
    }

    fun setFormItems(newFormItems: List<SavingPack>) {
        // This is true only when no items were held before. For example, a first load of 5 packs
        // notifies an insert of range 0 to 5.
        val isListSet = formItems.isEmpty()
        formItems.clear()
        formItems.addAll(newFormItems)

        if (isListSet) {
            notifyItemRangeInserted(0, newFormItems.size)
        } else {
            notifyDataSetChanged()
        }
    }

    override fun getItemId(position: Int): Long {
        // Ids are just positions, so they follow the slot rather than the pack in it.
        return position.toLong()
    }

}
