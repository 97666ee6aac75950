/*
 * Header row of the booking list that shows one parking in its ParkingView. The view is looked up
 * once at construction, and bind passes a possibly null parking straight to setParkingView.
 */
package es.milevik.carsharing.booking

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import es.milevik.carsharing.R
import es.milevik.carsharing.common.ui.widget.ParkingView
import es.milevik.carsharing.model.Parking

/**
 * A View holder for headers.
 */
class HeadersViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val parkingView: ParkingView = view.findViewById(R.id.parking_view)

    fun bind(parking: Parking?) {
        parkingView.setParkingView(parking)
    }
}
