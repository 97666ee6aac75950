/*
 * Shows a list of trips, one row each, with the car, price, distance, rounded-up use time and
 * start date. Each row also shows either the end parking or the start address. Rows are bound from
 * the mutable trips list, which addTrips extends at its end while notifying only the inserted
 * range. ViewHolder is an inner class, so each bound row can look up the end Parking in parks and
 * report clicks to onTripClicked with that trip and parking.
 */
package es.milevik.carsharing.profile.trips.recyclerview

import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.toPriceText
import es.milevik.carsharing.common.extensions.orZero
import es.milevik.carsharing.common.extensions.loadUrl
import es.milevik.carsharing.common.utils.GenericUtils
import es.milevik.carsharing.databinding.MyTripItemBinding
import es.milevik.carsharing.model.Parking
import es.milevik.carsharing.model.Trip
import es.milevik.carsharing.model.TripIncentive

class TripsAdapter(
        private val trips: MutableList<Trip>,
        private val parks: List<Parking>,
        private val onTripClicked: (trip: Trip, parking: Parking?) -> Unit
) : RecyclerView.Adapter<TripsAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.my_trip_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = trips.size

    private fun getItem(position: Int): Trip = trips[position]

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val trip = getItem(position)
        holder.bind(trip)
    }

    /**
     * Appends into the same list object given to the constructor, so the caller's list grows too.
     * New rows start at the old size: with 10 existing trips and 5 new ones, positions 10 to 14
     * are notified. An empty list sends no notification.
     */
    fun addTrips(trips: List<Trip>) {
        if (trips.isNotEmpty()) {
            val start = this.trips.size
            this.trips.addAll(trips)
            notifyItemRangeInserted(start, trips.size)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding: MyTripItemBinding = MyTripItemBinding.bind(itemView)

        fun bind(trip: Trip) = with(binding) {
            // The unpaid state applies only when isPaid, isAgent and isUnderReview are all false.
            // Both branches set the header visibility and the price colour, so a recycled row
            // never keeps the other state.
            if (!trip.isPaid && !trip.isAgent && !trip.isUnderReview) {
                unpaidHeader.visibility = View.VISIBLE
                tripPriceText.setTextColor(ContextCompat.getColor(itemView.context, R.color.unpaid_red))
            } else {
                unpaidHeader.visibility = View.GONE
                tripPriceText.setTextColor(ContextCompat.getColor(itemView.context, R.color.primary_orange_color))
            }

            carModelText.text = trip.asset?.model.orEmpty().trim()
            carLicensePlateText.text = trip.asset?.licensePlate
            carImage.loadUrl(trip.asset?.imageUrl)
            tripPriceText.text = trip.totalTripCost.orZero().toDouble().toPriceText()

            val distanceTripHeader = binding.root.context.getString(R.string.DISTANCE_NAME)
            val distanceTripData = binding.root.context.getString(R.string.TRIPS_CELL_DISTANCE_TRIPS, "${trip.distance}")
            val distanceTripText = Html.fromHtml("<b>$distanceTripHeader</b>  $distanceTripData", Html.FROM_HTML_MODE_LEGACY)
            tripDistanceText.text = distanceTripText

            // The time shown is in-use plus stand-by time, rounded up to whole minutes.
            val roundedTime = roundedUpMinutesFromMilliseconds(trip.inUseTime + trip.standByTime)
            val minutesTimeTrips: String = binding.root.context.getString(R.string.TRIPS_CELL_TIME_TRIPS, roundedTime)
            val useTimeHeader = binding.root.context.getString(R.string.USE_IN_TIME)
            val textHour: Spanned = Html.fromHtml("<b>$useTimeHeader</b>  $minutesTimeTrips", Html.FROM_HTML_MODE_LEGACY)
            tripUseTime.text = textHour
            startDateText.text = GenericUtils.convertLongToLocalTime(trip.realStart, trip.locationId, binding.root.context)

            parkingView.setParkingView(trip.parkPlaceEnd)

            // These two conditions are exact negations of each other. The icon and the start
            // address therefore appear together, only when there is no end park place and the
            // address is not empty.
            locationIcon.visibility = if (trip.parkPlaceEnd == null && trip.startAddress.isNotEmpty()) View.VISIBLE else View.GONE
            startLocationText.visibility = if (trip.parkPlaceEnd != null || trip.startAddress.isEmpty()) View.GONE else View.VISIBLE
            startLocationText.text = trip.startAddress
            // This is null when no parking in parks has the id given by parkPlaceEnd's parkId, and
            // the click handler then receives that null.
            val parking = parks.firstOrNull { it.id == trip.parkPlaceEnd?.parkId }

            setupIncentivesView(trip.incentives.orEmpty())

            itemView.setOnClickListener {
                onTripClicked(trip, parking)
            }
        }

        private fun setupIncentivesView(incentives: List<TripIncentive>) {

            // True only for a non-empty list whose first entry is not null. A null incentives list
            // arrives here as an empty list through orEmpty.
            val hasIncentive = incentives.firstOrNull() != null

            binding.incentiveCarBonus.visibility = if(hasIncentive) View.VISIBLE else View.GONE
        }

        /**
         * Returns whole minutes, plus one if any milliseconds remain. For example, 90000 gives 1
         * minute with 30000 left over, so 2. 120000 gives exactly 2, and 0 gives 0.
         */
        private fun roundedUpMinutesFromMilliseconds(milliseconds: Long): Long {
            val minutes = milliseconds / MILLISECONDS_PER_MINUTE
            val seconds = milliseconds % MILLISECONDS_PER_MINUTE
            return if (seconds > 0) minutes + 1 else minutes
        }
    }

    companion object {
        private const val MILLISECONDS_PER_MINUTE = 60000
    }
}
