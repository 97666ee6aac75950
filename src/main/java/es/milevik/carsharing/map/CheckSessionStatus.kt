/*
 * Makes the fragment start observing the rental, with flags false and true.
 */
package es.milevik.carsharing.map

import com.google.android.gms.maps.GoogleMap

internal suspend fun checkSessionStatus(
    map: GoogleMap,
    fragment: ZityMapFragment
) {
    fragment.startObservingRental(false, true)
}
