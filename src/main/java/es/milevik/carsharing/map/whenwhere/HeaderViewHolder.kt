/*
 * Shows an address picker header: bind copies the item's header text into the headerTitle view of
 * the generated binding.
 */
package es.milevik.carsharing.map.whenwhere

import es.milevik.carsharing.common.ui.base.BaseViewHolder
import es.milevik.carsharing.databinding.ItemHeaderSearchBinding

internal class HeaderViewHolder(binding: ItemHeaderSearchBinding) :
    BaseViewHolder<ItemHeaderSearchBinding>(binding) {
    fun bind(addressPickerItem: AddressPickerItem) {
        binding.headerTitle.text = addressPickerItem.header
    }
}
