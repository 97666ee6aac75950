/*
 * Answers Geocoder reverse lookups from the backend server's live state. Each market and station
 * company becomes a triple of latitude, longitude and country code, and the nearest place within
 * range decides the country. The answer is a single address at the queried point, carrying that
 * country's code and its display name in the default locale. The listener variant for newer SDKs
 * runs the same lookup and passes the list to onGeocode, and isPresent reports the geocoder as
 * available.
 */
package es.milevik.carsharing.start

import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Build
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

/**
 * The device's geocoder (the host's part): under Robolectric `android.location.Geocoder` finds no address for
 * a point, so here a point's address is its country, that of the nearest of the backend stand-in's markets and
 * station companies, or none farther than [RANGE_METRES] from all of them. Registered for every run in
 * `robolectric.properties`, in the place of Robolectric's own Geocoder shadow. The app asks it no place names:
 * its address search goes to the backend stand-in's geocoding.
 */
@Implements(Geocoder::class)
class ShadowDeviceGeocoder {

    @Implementation
    protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> {
        require(latitude in -90.0..90.0 && longitude in -180.0..180.0) { "invalid point $latitude,$longitude" }
        val state = AppHost.backend.state
        val places = state.markets.map { Triple(it.latitude, it.longitude, it.countryCode) } +
            state.glide.companies.map { Triple(it.latitude, it.longitude, it.countryCode) }
        val metres = FloatArray(1)
        // distanceBetween writes metres into the one-element array, which is reused for every
        // place. The winner's distance is therefore computed again, since the array holds
        // whichever place was measured last. A point 500 km from every place gets an empty list.
        val nearest = places.minByOrNull { Location.distanceBetween(latitude, longitude, it.first, it.second, metres); metres[0] }
            ?.takeIf { Location.distanceBetween(latitude, longitude, it.first, it.second, metres); metres[0] <= RANGE_METRES }
            ?: return emptyList()
        // take(maxResults) with 0 gives an empty list.
        return listOf(Address(Locale.getDefault()).apply {
            this.latitude = latitude
            this.longitude = longitude
            countryCode = nearest.third
            countryName = Locale("", nearest.third).displayCountry
        }).take(maxResults)
    }

    @Implementation(minSdk = Build.VERSION_CODES.TIRAMISU)
    protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int, listener: Geocoder.GeocodeListener) =
        listener.onGeocode(getFromLocation(latitude, longitude, maxResults))

    companion object {
        const val RANGE_METRES = 400_000f

        @JvmStatic
        @Implementation
        fun isPresent() = true
    }
}
