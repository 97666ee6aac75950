/*
 * Shows a growing list of trips with single selection. selectedPosition holds the chosen adapter
 * position or NO_POSITION, and onBindViewHolder tells each row whether it is that one. A tap
 * updates selectedPosition, rebinds every row so the others dim, and then reports to the caller.
 * addTrips only appends at the end, so a position that is already selected stays valid.
 */
package es.milevik.carsharing.profile.helpsystem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.loadUrl
import es.milevik.carsharing.common.extensions.orZero
import es.milevik.carsharing.common.extensions.toPriceText
import es.milevik.carsharing.common.utils.GenericUtils
import es.milevik.carsharing.databinding.MyTripItemBinding
import es.milevik.carsharing.model.Parking
import es.milevik.carsharing.model.Trip

/**
 * Trips to pick one for a help ticket. A tap selects the trip (a second tap on it clears the
 * selection); the callback gets the trip and whether it is now selected.
 */
class HelpSystemTripsAdapter(
    private val trips: MutableList<Trip>,
    private val parks: List<Parking>,
    private val onTripClicked: (trip: Trip, isSelected: Boolean) -> Unit
) : RecyclerView.Adapter<HelpSystemTripsAdapter.ViewHolder>() {

    /**
     * While this is NO_POSITION every row is drawn at full opacity; once a trip is picked, the
     * other rows are drawn at 0.6.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.my_trip_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = trips.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(trips[position], position == selectedPosition)
    }

    /**
     * Appends a page of trips, notifying only the inserted range.
     */
    fun addTrips(trips: List<Trip>) {
        // An empty page changes nothing and sends no notification.
        if (trips.isNotEmpty()) {
            // Taken before addAll: with 10 trips and a page of 5, rows 10 to 14 are announced as
            // inserted.
            val start = this.trips.size
            this.trips.addAll(trips)
            notifyItemRangeInserted(start, trips.size)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = MyTripItemBinding.bind(itemView)

        fun bind(trip: Trip, isSelected: Boolean) = with(binding) {
            carModelText.text = trip.asset?.model.orEmpty().trim()
            carLicensePlateText.text = trip.asset?.licensePlate
            carImage.loadUrl(trip.asset?.imageUrl)
            tripPriceText.text = trip.totalTripCost.orZero().toDouble().toPriceText()
            startDateText.text = GenericUtils.convertLongToLocalTime(trip.realStart, trip.locationId, root.context)
            parkingView.setParkingView(trip.parkPlaceEnd)
            // The start address shows only when the trip has no end parking, which the parking
            // view covers instead, and the address is not empty.
            startLocationText.visibility = if (trip.parkPlaceEnd != null || trip.startAddress.isEmpty()) View.GONE else View.VISIBLE
            startLocationText.text = trip.startAddress
            unpaidHeader.visibility = View.GONE
            incentiveCarBonus.visibility = View.GONE
            // The selected row is marked by its selected state and drawn at full opacity.
            itemView.isSelected = isSelected
            // With row 2 selected, row 2 gets alpha 1 and row 0 gets 0.6; with nothing selected,
            // both get 1.
            itemView.alpha = if (isSelected || selectedPosition == RecyclerView.NO_POSITION) 1f else 0.6f

            itemView.setOnClickListener {
                // Read at tap time rather than bind time because rows move and are reused;
                // NO_POSITION means the row is not attached to a current position, so the tap is
                // ignored.
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val previous = selectedPosition
                selectedPosition = if (previous == position) RecyclerView.NO_POSITION else position
                // Every row is rebound because every row's alpha depends on whether anything is
                // selected.
                notifyDataSetChanged()
                // Tapping row 3 while row 3 is selected clears the selection and reports false;
                // tapping row 3 while row 1 is selected reports true.
                onTripClicked(trip, selectedPosition == position)
            }
        }
    }
}
