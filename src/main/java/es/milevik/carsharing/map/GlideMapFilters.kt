/*
 * Holds the map's vehicle filter choices as mutable state, with each criterion unset when it
 * equals its default: one seat, null connection and transmission, or an empty set. Each criterion
 * pairs an isDefault check with a reset method, and copy gives a snapshot whose sets are separate
 * from this instance's.
 */
package es.milevik.carsharing.map

import es.milevik.carsharing.model.FuelType
import es.milevik.carsharing.model.TransmissionType
import es.milevik.carsharing.model.VehicleType

class GlideMapFilters(
    var seats: Int = DEFAULT_SEATS,
    var isConnected: Boolean? = null,
    var vehicleTypes: MutableSet<VehicleType> = mutableSetOf(),
    var fuelTypes: MutableSet<FuelType> = mutableSetOf(),
    var transmission: TransmissionType? = DEFAULT_TRANSMISSION
) {

    val isDefaultSeats: Boolean get() = seats == DEFAULT_SEATS
    val isDefaultVehicleTypes: Boolean get() = vehicleTypes.isEmpty()
    val isDefaultFuelTypes: Boolean get() = fuelTypes.isEmpty()
    val isDefaultTransmission: Boolean get() = transmission == DEFAULT_TRANSMISSION
    val isDefaultTypeOfRent: Boolean get() = isConnected == null

    /**
     * True only when all five criteria are at their defaults at once.
     */
    fun isDefault() =
        isDefaultSeats
                && isDefaultTypeOfRent
                && isDefaultVehicleTypes
                && isDefaultFuelTypes
                && isDefaultTransmission

    fun reset() {
        resetSeats()
        resetTypeOfRent()
        resetVehicleTypes()
        resetFuelTypes()
        resetTransmission()
    }

    fun resetSeats() {
        seats = DEFAULT_SEATS
    }

    fun resetTypeOfRent() {
        isConnected = null
    }

    /**
     * Clears the existing set in place, so any other holder of this set reference sees it emptied
     * too.
     */
    fun resetVehicleTypes() {
        vehicleTypes.clear()
    }

    fun resetFuelTypes() {
        fuelTypes.clear()
    }

    fun resetTransmission() {
        transmission = DEFAULT_TRANSMISSION
    }

    /**
     * The sets are rebuilt with toMutableSet so later edits or clears on either instance leave the
     * other's sets unchanged.
     */
    fun copy(): GlideMapFilters {
        return GlideMapFilters(
            seats,
            isConnected,
            vehicleTypes.toMutableSet(),
            fuelTypes.toMutableSet(),
            transmission
        )
    }

    companion object {
        private const val DEFAULT_SEATS = 1
        private val DEFAULT_TRANSMISSION: TransmissionType? = null
    }
}
