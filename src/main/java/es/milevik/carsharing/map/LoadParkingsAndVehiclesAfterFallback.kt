/*
 * Loads parkings and vehicles by calling doLoadParkingsAndVehicles with its boolean flag set to
 * true.
 */
package es.milevik.carsharing.map

import com.google.android.gms.maps.model.LatLng

internal suspend fun GlideMapFragment.loadParkingsAndVehiclesAfterFallback(location: LatLng?, onParkingsLoaded: () -> Unit = {}) {
    doLoadParkingsAndVehicles(location, true, onParkingsLoaded)
}
