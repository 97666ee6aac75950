/*
 * Redraws the map around one vehicle: existing vehicle markers are removed first, so only this
 * vehicle's marker remains, then the camera centers on it.
 */
package es.milevik.carsharing.map

import com.google.android.gms.maps.GoogleMap

import es.milevik.carsharing.common.managers.MapManager
import es.milevik.carsharing.model.Vehicle

internal class LocationUpdateAction(
    private val vehicle: Vehicle,
) {
    suspend operator fun invoke(map: GoogleMap) {
        MapManager.removeVehicleMarkers(map)
        MapManager.updateVehicleMarker(map, vehicle, true)
        MapManager.centerVehicle(map, vehicle)
    }
}
