/*
 * Renders the picker rows in a RecyclerView as either header rows or selectable address and
 * parking rows. It reads the activity's list by reference, so it shows whatever updateItems last
 * built. getItemViewType picks the type, onCreateViewHolder inflates the matching binding, and
 * onBindViewHolder dispatches on the holder class.
 */
package es.milevik.carsharing.map.whenwhere

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import es.milevik.carsharing.common.ui.base.BaseRecyclerViewAdapter
import es.milevik.carsharing.databinding.ItemAddressSearchBinding
import es.milevik.carsharing.databinding.ItemHeaderSearchBinding

private const val ITEM_VIEW_TYPE = 1
private const val HEADER_VIEW_TYPE = 2

class AddressPickerAdapter(
    private val items: List<AddressPickerItem>,
    private val addressPickerListener: AddressPickerListener
) : BaseRecyclerViewAdapter<RecyclerView.ViewHolder>() {


    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than ITEM_VIEW_TYPE gets a header holder.
        return if (viewType == ITEM_VIEW_TYPE) {
            val itemBinding = ItemAddressSearchBinding.inflate(inflater, parent, false)
            AddressPickerViewHolder(itemBinding)
        } else {
            val headerBinding = ItemHeaderSearchBinding.inflate(inflater, parent, false)
            HeaderViewHolder(headerBinding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AddressPickerViewHolder) {
            holder.bind(items[position], addressPickerListener)
        } else if (holder is HeaderViewHolder) {
            holder.bind(items[position])
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A non-null header marks a header row, whatever address or parking it also carries.
        return if (items[position].header != null) {
            HEADER_VIEW_TYPE
        } else {
            ITEM_VIEW_TYPE
        }
    }
}
