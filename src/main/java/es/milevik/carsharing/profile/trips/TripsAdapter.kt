/*
 * Lists trips in a RecyclerView, one my_trip_item row per Trip, and passes row taps to
 * onTripClicked. The adapter keeps the given mutable list and grows it through addTrips, which
 * reports only the newly added range. Each row shows the start and end times with the time bolded,
 * the start address, and the car model and image. The model falls back to empty text when the trip
 * has no asset.
 */
package es.milevik.carsharing.profile.trips

import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.loadUrl
import es.milevik.carsharing.common.utils.SpanUtils
import es.milevik.carsharing.databinding.MyTripItemBinding
import es.milevik.carsharing.model.Trip
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class TripsAdapter(
    private val trips: MutableList<Trip>,
    private val onTripClicked: (Trip) -> Unit
) :
    RecyclerView.Adapter<TripsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.my_trip_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return trips.size
    }

    private fun getItem(position: Int): Trip {
        return trips[position]
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Empty input is skipped, so no zero-length insert is notified. lastPosition is read before
     * addAll, so with 10 trips shown and 5 added, the inserted range is positions 10 to 14.
     */
    fun addTrips(trips: List<Trip>) {
        if (trips.isNotEmpty()) {
            val lastPosition = this.trips.size
            this.trips.addAll(trips)
            notifyItemRangeInserted(lastPosition, trips.size)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = MyTripItemBinding.bind(itemView)

        fun bind(trip: Trip) {
            binding.apply {
                tvMyTripItemStartDate.text = convertLongToTime(trip.realStart)
                tvMyTripItemEndDate.text = convertLongToTime(trip.endDate)
                tvMyTripItemStartLocation.text = trip.startAddress
                tvMyTripItemCarModel.text = trip.asset?.model ?: ""
                ivMyTripItemCarImage.loadUrl(trip.asset?.imageUrl)

                // The listener is replaced on every bind, so a recycled row reports the trip it
                // currently shows.
                itemView.setOnClickListener {
                    onTripClicked(trip)
                }
            }
        }

        /**
         * Formats the time as dd/MM/yyyy HH:mm using the default locale and time zone, splits the
         * text at the single space and bolds the second piece, which is the HH:mm part.
         */
        private fun convertLongToTime(time: Long): SpannableString {
            val date = Date(time)
            val format = SimpleDateFormat("dd/MM/yyyy HH:mm")
            val dateText = format.format(date)
            // Only the time part (after the space) is shown in bold
            val boldPart = ArrayList<String>()
            boldPart.add(" ".toRegex().split(dateText).toTypedArray()[1])
            return SpanUtils.createBoldSpan(itemView.context, dateText, boldPart)
        }
    }
}
