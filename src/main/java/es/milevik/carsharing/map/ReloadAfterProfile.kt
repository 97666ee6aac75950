/*
 * Reloads parkings and vehicles for the stored company and fallback location, then clears that
 * state and reselects any selected parking.
 */
package es.milevik.carsharing.map

import es.milevik.carsharing.common.managers.VehicleManager

/**
 * With no stored glideCompany nothing is loaded and the function returns null.
 */
internal suspend fun GlideMapFragment.reloadAfterProfile() = glideCompany?.let { company ->
    loadParkingsAndVehicles(company, fallbackLocation, false) {
        fallbackLocation = null
        glideCompany = null
        shouldRefresh = false
        selectedParking?.let { p -> onParkingSelected(p, false, VehicleManager.selectedVehicle) }
    }
}
