/*
 * Renders a flat list of mixed items, using a damage row for each GlideFeedbackReport and a
 * section header for anything else. Clicks on damage rows go to the optional listener given at
 * construction.
 */
package es.milevik.carsharing.damages.glide

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import es.milevik.carsharing.common.ui.base.BaseRecyclerViewAdapter
import es.milevik.carsharing.data.network.api.glide.model.damagereport.GlideFeedbackReport
import es.milevik.carsharing.data.network.api.glide.model.damagereport.GlideVehiclePart
import es.milevik.carsharing.databinding.ItemDamageBinding
import es.milevik.carsharing.databinding.ItemDamageTitleBinding

private const val VIEW_TYPE_DAMAGE_REPORT = 0
private const val VIEW_TYPE_HEADER = 1

/**
 * Reads the caller's list as given, so the owner must call a notify method after changing it.
 */
class GlideDamageAdapter(private val items: List<Any>,
						 private val onDamageClickListener: OnDamageClickListener? = null):
	BaseRecyclerViewAdapter<RecyclerView.ViewHolder>() {

	override fun getItemCount(): Int = items.size

	override fun onCreateViewHolder(inflater: LayoutInflater,
									parent: ViewGroup,
									viewType: Int): RecyclerView.ViewHolder {
		return when (viewType) {
			VIEW_TYPE_DAMAGE_REPORT -> {
				val binding = ItemDamageBinding.inflate(inflater, parent, false)
				DamageItemViewHolder(binding)
			}
			else -> {
				// Any view type other than the damage one gets a header holder.
				val binding = ItemDamageTitleBinding.inflate(inflater, parent, false)
				HeaderItemViewHolder(binding)
			}
		}
	}

	override fun getItemViewType(position: Int): Int {
		return when (items[position]) {
			is GlideFeedbackReport -> VIEW_TYPE_DAMAGE_REPORT
			else -> VIEW_TYPE_HEADER
		}
	}

	/**
	 * The safe casts skip the bind on a mismatched holder or item instead of throwing; header
	 * items are expected to be Pair(part, count).
	 */
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		when (getItemViewType(position)) {
			VIEW_TYPE_DAMAGE_REPORT -> (holder as? DamageItemViewHolder)
				?.bind(
                        report = items[position] as? GlideFeedbackReport,
                        onDamageClickListener = onDamageClickListener)

			else -> (holder as? HeaderItemViewHolder)?.bind(items[position] as? Pair<GlideVehiclePart, Int>)
		}
	}
}
