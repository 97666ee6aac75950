/*
 * Builds a one-line, lowercased summary of a vehicle's options. Entries are gathered in a fixed
 * order and joined with a middle dot, so the order of the steps below is the order on screen.
 */
package es.milevik.carsharing.common.ui.widget

import android.content.Context
import es.milevik.carsharing.R
import es.milevik.carsharing.model.Vehicle
import es.milevik.carsharing.model.VehicleType

class VehicleOptionsHelper {

    fun getVehicleOptionsString(vehicle: Vehicle, context: Context): String? {
        val options = mutableListOf<String>()

        if (!vehicle.numberSeats.isNullOrEmpty()) {
            options.add(context.getString(R.string.VEHICLE_CARD_SEATS, vehicle.numberSeats))
        }

        vehicle.transmission?.name(context)?.apply { options.add(this) }
        vehicle.fuelType?.name(context)?.apply { options.add(this) }

        if (vehicle.isBabySeat) {
            options.add(context.getString(R.string.BABY_SEAT))
        }

        if (vehicle.isGlide) {
            // Only passenger, commercial and motor scooter types get a label here, and other types
            // add nothing.
            when (vehicle.type) {
                VehicleType.PASSENGER -> options.add(context.getString(R.string.GL_FILTERS_HEADER_1_OPTION_2))
                VehicleType.COMMERCIAL -> options.add(context.getString(R.string.GL_FILTERS_HEADER_1_OPTION_3))
                VehicleType.MOTOR_SCOOTER -> options.add(context.getString(R.string.GL_FILTERS_HEADER_1_OPTION_4))
                else -> {}
            }
        }

        if (!vehicle.color.isNullOrBlank()) {
            options.add(vehicle.color)
        }

        if (vehicle.isGlide) {
            // A null connection flag counts as not connected, so it gets the first system label.
            if (vehicle.isConnected == true) {
                options.add(context.getString(R.string.GL_NCV_SYSTEM_TYPE_2))
            } else {
                options.add(context.getString(R.string.GL_NCV_SYSTEM_TYPE_1))
            }
        }

        if (!vehicle.isGlide && vehicle.hasIncentives()) {
            options.add(context.getString(R.string.TRIP_BONUS_CAR_BONUS))
        }


        // Every entry, resource texts included, is lowercased, so Manual and Red give "manual ·
        // red". A vehicle with no options gives null rather than an empty string.
        return if (options.isNotEmpty()) {
            return options.joinToString(separator = " · ") { it.lowercase() }
        } else null
    }
}
