/*
 * Shows a parking's vehicles as a list of cards, each inflated from vehicle_in_park_info_view and
 * given a holder that receives the adapter's hasBookedRental flag. On each bind, the holder first
 * gets the vehicle's data and then a listener for every button. These listeners call the callbacks
 * passed to the constructor. Listener order matters: the activate listener is set after the unlock
 * listener.
 */
package es.milevik.carsharing.map.parking.recyclerview

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import es.milevik.carsharing.R
import es.milevik.carsharing.model.CarouselItem

class ParkingInfoVehicleListAdapter(
    private val vehicles: List<CarouselItem>,
    private val onClickBook: (vehicle: CarouselItem) -> Unit,
    private val onClickUnlock: (vehicle: CarouselItem) -> Unit,
    private val onClickActivate: () -> Unit = {},
    private val onClickCancel: () -> Unit = {},
    private val onClickBonus: (vehicle: CarouselItem) -> Unit,
    private val onClickVehicleImage: (vehicle: CarouselItem) -> Unit,
    private val hasBookedRental: Boolean = false
) : RecyclerView.Adapter<ParkingInfoVehicleViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ParkingInfoVehicleViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.vehicle_in_park_info_view,
                parent,
                false
            ), hasBookedRental
        )

    override fun getItemCount() = vehicles.size
    override fun onBindViewHolder(holder: ParkingInfoVehicleViewHolder, position: Int) {
        holder.setData(vehicles[position])
        // The click lambdas capture the bound position and read vehicles[position] only when
        // tapped, so they depend on the list still holding that item at that index.
        holder.setOnBookButtonClickListener { onClickBook(vehicles[position]) }
        holder.setOnUnlockButtonClickListener { onClickUnlock(vehicles[position]) }
        // Activate and unlock share one button in the holder, so on a booked rental's card this
        // call replaces the unlock listener set just above.
        holder.setOnActivateButtonClickListener { onClickActivate() }
        holder.setOnCancelButtonClickListener { onClickCancel() }
        holder.setOnBonusButtonClickListener {
            // A bonus tap on a vehicle without incentives is ignored, and onClickBonus is never
            // called for it.
            if (vehicles[position].vehicle.hasIncentives()) {
                onClickBonus(vehicles[position])
            }
        }
        holder.setOnVehicleImageClickListener { onClickVehicleImage(vehicles[position]) }
    }
}
