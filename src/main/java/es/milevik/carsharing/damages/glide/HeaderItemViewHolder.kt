/*
 * Fills a section header with the vehicle part's translated name and its report count in
 * parentheses, such as "(3)"; a null pair leaves the view unchanged.
 */
package es.milevik.carsharing.damages.glide

import es.milevik.carsharing.common.ui.base.BaseViewHolder
import es.milevik.carsharing.data.network.api.glide.model.damagereport.GlideVehiclePart
import es.milevik.carsharing.databinding.ItemDamageTitleBinding

class HeaderItemViewHolder(binding: ItemDamageTitleBinding):
	BaseViewHolder<ItemDamageTitleBinding>(binding) {

	fun bind(titlePair: Pair<GlideVehiclePart, Int>?) {
		titlePair?.let {
			binding.tvHeaderTitle.text = it.first.getNameTranslated(context)
			binding.tvHeaderTitleCount.text = "(" + it.second  + ")"
		}
	}
}
