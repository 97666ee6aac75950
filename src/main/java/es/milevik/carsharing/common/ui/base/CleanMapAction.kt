/*
 * Resets the map screen once the map is ready: clears the loading state, hides the carousel and
 * removes every marker.
 */
package es.milevik.carsharing.common.ui.base

import com.google.android.gms.maps.GoogleMap
import es.milevik.carsharing.common.managers.MapManager
import es.milevik.carsharing.common.utils.Logger

internal class CleanMapAction(private val fragment: BaseMapFragment) : suspend (GoogleMap) -> Unit {
    override suspend fun invoke(map: GoogleMap) {
        // clean map: hide carousel and remove all markers
        fragment.isLoadingVehicles = false
        fragment.setLoading(false)
        Logger.d("isLoadingVehicles", "checkLegalDocumentsUpdate:${fragment.isLoadingVehicles}")
        fragment.hideCarousel()
        MapManager.removeAll(fragment.map)
    }
}
