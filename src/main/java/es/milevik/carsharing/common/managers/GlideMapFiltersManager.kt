/*
 * Decides whether a carousel item's vehicle passes the map filters held in MapManager. Each
 * predicate checks one filter and passes on its own when that filter is at its default.
 * testFilters shows the item only if every predicate passes.
 */
package es.milevik.carsharing.common.managers

import es.milevik.carsharing.map.GlideMapFilters
import es.milevik.carsharing.model.CarouselItem
import es.milevik.carsharing.model.Vehicle

object GlideMapFiltersManager {

    /**
     * Read from MapManager on every access, so filter changes apply at once without resetting this
     * object.
     */
    private val filters: GlideMapFilters
        get() {
            return MapManager.glideMapFilters
        }

    // A vehicle is shown only when every one of these predicates accepts it
    private val filtersToTest = listOf<(Vehicle) -> Boolean>(
        ::testSeats,
        ::testTypeOfRent,
        ::testVehicleType,
        ::testFuelTypes,
        ::testTransmission
    )

    private fun testSeats(vehicle: Vehicle): Boolean {
        // A vehicle with no seat count, or one that is not a number, passes. With the filter at 5
        // seats, "4" fails, "7" passes and "n/a" passes.
        return filters.isDefaultSeats ||
            vehicle.numberSeats?.toIntOrNull()?.let { it >= filters.seats } ?: true
    }

    private fun testTypeOfRent(vehicle: Vehicle): Boolean {
        return filters.isDefaultTypeOfRent ||
            filters.isConnected == vehicle.isConnected
    }

    private fun testVehicleType(vehicle: Vehicle): Boolean {
        return filters.isDefaultVehicleTypes ||
            filters.vehicleTypes.contains(vehicle.type)
    }

    private fun testFuelTypes(vehicle: Vehicle): Boolean {
        return filters.isDefaultFuelTypes ||
            filters.fuelTypes.contains(vehicle.fuelType)
    }

    private fun testTransmission(vehicle: Vehicle): Boolean {
        return filters.isDefaultTransmission ||
            filters.transmission == vehicle.transmission
    }

    fun testFilters(carouselItem: CarouselItem?): Boolean {
        // A null item is always rejected.
        if (carouselItem == null) return false
        return filtersToTest.all { it(carouselItem.vehicle) }
    }
}
