/*
 * Shows a fixed list of trip cost rows in a RecyclerView, each a title with an amount. Binding
 * hands the field at each position to setField. setField first turns the value into text by its
 * runtime type, then wraps that text in a string resource chosen by the field's subclass. The list
 * is only read, so the row count never changes after construction.
 */
package es.milevik.carsharing.profile.trips.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.format
import es.milevik.carsharing.common.extensions.NumberFormats
import es.milevik.carsharing.databinding.CostTravelItemBinding

class TripCostAdapter(private val fields: List<CostTravelField>) : RecyclerView.Adapter<TripCostAdapter.TripCostViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TripCostViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.cost_travel_item, parent, false)
        return TripCostViewHolder(view)
    }

    override fun onBindViewHolder(holder: TripCostViewHolder, position: Int) {
        val costTravelField = fields[position]
        holder.setField(costTravelField)
    }

    override fun getItemCount(): Int = fields.size

    class TripCostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding: CostTravelItemBinding = CostTravelItemBinding.bind(itemView)
        fun setField(travelField: CostTravelField) {
            // Float and Double values get the two-decimal number format. The Long of a TimeField,
            // the Int of a DistanceField and the String of a FlatFeeField fall through to
            // toString.
            val valueText = when (travelField.value) {
                is Float -> travelField.value.format(NumberFormats.TwoRequiredDecimals)
                is Double -> travelField.value.format(NumberFormats.TwoRequiredDecimals)
                else -> travelField.value.toString()
            }
            binding.tvCostTitle.text = travelField.title
            // This when is exhaustive because CostTravelField is sealed, so any new subclass must
            // be handled here before the code compiles. FlatFeeField text is shown without a
            // template.
            binding.tvCostAmount.text = when (travelField) {
                is CostTravelField.TimeField -> itemView.context.getString(R.string.TRIP_DETAIL_TOTAL_TIME, valueText)
                is CostTravelField.DistanceField -> itemView.context.getString(R.string.TRIP_DETAIL_TOTAL_DISTANCE, valueText)
                is CostTravelField.CostField -> itemView.context.getString(R.string.TRIP_DETAIL_AMOUNT_NO_SPACE, valueText)
                is CostTravelField.BonusField -> {
                    // A bonus of exactly zero picks the zero-credits template. Any other amount,
                    // such as 2.5 in the two-decimal format, picks the credits-applied one.
                    if (travelField.value == 0f) {
                        binding.root.context.getString(R.string.TRIP_DETAIL_CREDITS_ZERO, valueText)
                    } else {
                        binding.root.context.getString(R.string.TRIP_DETAIL_CREDITS_APPLIED, valueText)
                    }
                }
                is CostTravelField.FlatFeeField -> valueText
            }
        }
    }

    /**
     * Each subclass fixes the type of its value, and that type decides both the formatting and the
     * template used in setField.
     */
    sealed class CostTravelField(val title: String, val value: Any) {
        class TimeField(title: String, time: Long) : CostTravelField(title, time)
        class DistanceField(title: String, value: Int) : CostTravelField(title, value)
        class FlatFeeField(title: String, value: String) : CostTravelField(title, value)
        class CostField(title: String, value: Float) : CostTravelField(title, value)
        class BonusField(title: String, value: Float) : CostTravelField(title, value)
    }
}
