/*
 * Binds one selectable picker row, filling its icon, title and subtitle from AddressPickerItem and
 * routing taps to the listener.
 */
package es.milevik.carsharing.map.whenwhere

import android.view.View
import es.milevik.carsharing.common.ui.base.BaseViewHolder
import es.milevik.carsharing.databinding.ItemAddressSearchBinding

class AddressPickerViewHolder(binding: ItemAddressSearchBinding) :
    BaseViewHolder<ItemAddressSearchBinding>(binding) {

    fun bind(addressPickerItem: AddressPickerItem, addressPickerListener: AddressPickerListener?) {
        binding.addressIcon.setImageResource(addressPickerItem.getIcon())
        // A null or blank title hides the name view instead of leaving an empty line.
        binding.addressName.visibility = if (addressPickerItem.getTitle().isNullOrBlank()) View.GONE else View.VISIBLE
        binding.addressName.text = addressPickerItem.getTitle()
        binding.addressDetails.text = addressPickerItem.getSubtitle()

        // Replaced on every bind so a recycled view reports its current item; an address wins if
        // both are set.
        binding.root.setOnClickListener {
            if (addressPickerItem.address != null){
                addressPickerListener?.onAddressPicked(addressPickerItem.address)
            } else if (addressPickerItem.parking != null){
                addressPickerListener?.onParkingPicked(addressPickerItem.parking)
            }
        }
    }
}
