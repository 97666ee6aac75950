/*
 * Replaces the whole vehicles map with the valid entries of a fresh list, then picks the selected
 * vehicle from the filtered view and optionally enriches parkings.
 */
package es.milevik.carsharing.common.managers

import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.model.CarouselItem

internal fun VehicleManager.applyVehicles(
    newVehicles: List<CarouselItem>,
    doNotReselectVehicle: Boolean,
    enrichParkings: Boolean,
) {
    // Clearing first drops vehicles absent from the new list; with duplicate plates the later
    // entry wins.
    vehicles.clear()
    for (vehicle in newVehicles) {
        if (vehicle.isValid()) {
            vehicles[vehicle.licensePlate] = vehicle
        }
    }

    // Keep the current selection if it is still visible, otherwise fall back to the first vehicle
    val nextSelectedVehicle = if (doNotReselectVehicle) {
        getFilteredVehicles().firstOrNull { it.licensePlate == selectedVehicle?.licensePlate }
            ?: getFilteredVehicles().firstOrNull()
    } else {
        getFilteredVehicles().firstOrNull()
    }

    // Becomes null when no vehicle passes the filter.
    selectedVehicle = nextSelectedVehicle
    if (enrichParkings) {
        enrichParkings()
    }

    Logger.d("VehicleManager", "Vehicles updated: total = ${vehicles.size}, filtered = ${getFilteredVehicles().size}")
    Logger.d("VehicleManager", "selectedVehicle: ${selectedVehicle?.licensePlate}")
}
