/*
 * Runs once per session UUID, and only for a logged-in user: it shows the unpaid trips dialog when
 * needed and gives each observer the first filtered vehicle, if one exists.
 */
package es.milevik.carsharing.map

import es.milevik.carsharing.common.managers.VehicleManager
import es.milevik.carsharing.common.utils.Logger

internal suspend fun doOncePerSession(fragment: ZityMapFragment) {
    Logger.d("ZityMapFragment_flow", "fun doOncePerSession")
    if (fragment.localStorageManager.sessionUUID == fragment.localStorageManager.previousSessionUUID ||
        !fragment.localStorageManager.isUserLoggedIn) {
        return
    }
    // This is stored before the dialog and observer calls, so a later call in the same session
    // returns early.
    fragment.localStorageManager.previousSessionUUID = fragment.localStorageManager.sessionUUID
    if (fragment.checkUnpaidTrips()) {
        fragment.showUnpaidTripsDialog()
    }
    fragment.observers.forEach {
        VehicleManager.getFilteredVehicles().firstOrNull()?.let { nearestVehicle ->
            it.onNearestVehicleAvailable(nearestVehicle)
        }
    }
}
