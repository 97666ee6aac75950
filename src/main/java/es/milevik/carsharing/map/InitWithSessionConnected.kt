/*
 * Makes the fragment start observing the rental, passing false as its flag.
 */
package es.milevik.carsharing.map

import com.google.android.gms.maps.GoogleMap

internal suspend fun initWithSessionConnected(
    map: GoogleMap,
    fragment: ZityMapFragment
) {
    fragment.startObservingRental(false)
}
