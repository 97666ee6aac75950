/*
 * Restores the fragment's cached rental, if any, when invoked with the map.
 */
package es.milevik.carsharing.map

import com.google.android.gms.maps.GoogleMap

internal class ResumeObserversAction(
    private val fragment: ZityMapFragment,
) {
    suspend operator fun invoke(map: GoogleMap) {
        fragment.showCachedRentalIfAny()
    }
}
