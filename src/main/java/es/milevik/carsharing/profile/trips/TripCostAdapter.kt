/*
 * Shows a fixed list of cost rows in a RecyclerView, inflating cost_travel_item for each row and
 * choosing its texts by the field's subtype. The list is taken at construction and never changed,
 * so the item count stays the same for the adapter's life.
 */
package es.milevik.carsharing.profile.trips

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import es.milevik.carsharing.R
import es.milevik.carsharing.databinding.CostTravelItemBinding

class TripCostAdapter(
    private val fields: List<CostTravelField>
) : RecyclerView.Adapter<TripCostAdapter.TripCostViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TripCostViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cost_travel_item, parent, false)
        return TripCostViewHolder(view)
    }

    override fun onBindViewHolder(holder: TripCostViewHolder, position: Int) {
        holder.setField(fields[position])
    }

    override fun getItemCount(): Int {
        return fields.size
    }

    class TripCostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The binding is created once per holder, so rebinding a recycled row reuses the same
         * views.
         */
        private val binding = CostTravelItemBinding.bind(itemView)

        /**
         * TimeField rows pass time as a format argument to the title string and show the value
         * through travel_total_amount. Every other subtype shows the plain title and the value
         * through travel_credits_applied. The value is passed as Float.toString, so 12.5f becomes
         * "12.5" and 3f becomes "3.0".
         */
        fun setField(travelField: CostTravelField) {
            if (travelField is CostTravelField.TimeField) {
                binding.tvCostTitle.text =
                    itemView.context.getString(travelField.titleResId, travelField.time)
                binding.tvCostAmount.text =
                    itemView.context.getString(R.string.travel_total_amount, travelField.value.toString())
            } else {
                binding.tvCostTitle.text = itemView.context.getString(travelField.titleResId)
                binding.tvCostAmount.text =
                    itemView.context.getString(R.string.travel_credits_applied, travelField.value.toString())
            }
        }
    }
}
