/*
 * Wraps one card's VehicleInfoView, found through view binding, and forwards data and click
 * listeners to it. The hasBookedRental flag is fixed when the holder is built. It chooses the
 * view's mode, is passed into bind, and decides whether the activate listener is applied at all.
 * Some setters forward to a view listener with a different name, such as cancel to the finish
 * button.
 */
package es.milevik.carsharing.map.parking.recyclerview

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import es.milevik.carsharing.common.ui.widget.VehicleInfoView
import es.milevik.carsharing.databinding.VehicleInParkInfoViewBinding
import es.milevik.carsharing.model.CarouselItem

class ParkingInfoVehicleViewHolder(itemView: View, private val hasBookedRental: Boolean = false) : RecyclerView.ViewHolder(itemView) {
    private val binding = VehicleInParkInfoViewBinding.bind(itemView)
    fun setData(carouselItem: CarouselItem) {
        val vehicle = carouselItem.vehicle
        // The mode follows the flag, so one holder always renders in a single mode:
        // InsideParkingRental when true, InsideParking when false.
        binding.vehicleInfoView.setMode(
            if (hasBookedRental) {
                VehicleInfoView.Mode.InsideParkingRental
            } else {
                VehicleInfoView.Mode.InsideParking
            }
        )
        binding.vehicleInfoView.bind(vehicle, hasBookedRental)
    }

    fun setOnBookButtonClickListener(listener: () -> Unit) {
        binding.vehicleInfoView.setOnBookButtonClickListener(listener)
    }

    fun setOnUnlockButtonClickListener(listener: () -> Unit) {
        binding.vehicleInfoView.setOnUnlockButtonClickListener(listener)
    }

    // On a booked rental's card, activation is wired to the unlock button of the vehicle view
    fun setOnActivateButtonClickListener(listener: () -> Unit) {
        // When the flag is false the listener is dropped, and the unlock button keeps whatever
        // listener it already had.
        if (hasBookedRental) binding.vehicleInfoView.setOnUnlockButtonClickListener(listener)
    }

    fun setOnCancelButtonClickListener(listener: () -> Unit) {
        // Cancel is delivered through the vehicle view's finish button listener.
        binding.vehicleInfoView.setOnFinishButtonClickListener(listener)
    }

    fun setOnBonusButtonClickListener(listener: () -> Unit) {
        binding.vehicleInfoView.setOnBonusButtonClickListener(listener)
    }

    // The vehicle image click is handled through the NCV tutorial listener
    fun setOnVehicleImageClickListener(listener: () -> Unit) {
        binding.vehicleInfoView.setOnNCVTutorialClickListener(listener)
    }
}
