/*
 * Fetches a walking route from the device's current GPS position to a rental's vehicle and caches
 * it per vehicle and reservation. getDirections first checks the in-memory map. On a miss it
 * passes both locations to getGoogleDirections, which turns them into "lat,lng" strings and calls
 * the GoogleDirectionsService client with an API key read from string resources. A cache hit and a
 * fresh result each log an analytics event through logEvent. Only responses with at least one
 * route are cached; an empty route list or a missing current location throws instead.
 */
package es.milevik.carsharing.data.network.directions

import android.location.Location
import es.milevik.carsharing.R
import es.milevik.carsharing.analytics.model.DirectionsEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.managers.LocationManager
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.NotValidDirectionsException
import es.milevik.carsharing.data.NullCurrentLocationException
import es.milevik.carsharing.data.network.directions.model.Directions
import es.milevik.carsharing.model.Rental
import java.util.concurrent.ConcurrentHashMap

class DirectionsService {

    companion object {
        private const val TAG = "DirectionsService"
    }

    private val directionsService: GoogleDirectionsService = GoogleDirectionsService.create()

    /**
     * Shared across calls for the life of this instance, and no entry is ever removed, so a pair's
     * route is not refetched even if the user has moved.
     */
    private val directionsCache = ConcurrentHashMap<String, Directions>()

    suspend fun getDirections(rental: Rental): Directions {
        // Check if they are already cached.
        // To make them unique between carTokens and reservationCodes.
        val directionsKey = "${rental.vehicle.carToken}_${rental.reservation.code}"
        // A carToken "abc" with reservation code "R1" gives the key "abc_R1".
        Logger.d(TAG, "getGoogleDirections: GETTING DIRECTIONS for ${rental.vehicle.licensePlate} ($directionsKey)")

        if (directionsCache.containsKey(directionsKey) && directionsCache[directionsKey] != null) {
            Logger.d(TAG, "getGoogleDirections: returning cached data for ${rental.vehicle.licensePlate}")

            logEvent(rental.vehicle.licensePlate, DirectionsEventData.Event.CACHED)
            return (directionsCache[directionsKey] as Directions)
        }

        // The let block always returns or throws, so the elvis throw is reached only when there is
        // no current location.
        LocationManager.currentLocation?.let { gpsLocation ->
            val vehicleLocation = rental.vehicle.location
            val directions = getGoogleDirections(gpsLocation, vehicleLocation)

            // A routeless response is not cached, so the next call for the same rental hits the
            // network again.
            if (directions.routes.isNotEmpty()) {
                // Add data to the Cache
                directionsCache[directionsKey] = directions
                logEvent(rental.vehicle.licensePlate, DirectionsEventData.Event.DIRECTIONS)
                return directions
            } else {
                throw NotValidDirectionsException("Directions returned and invalid object.", null)
            }
        } ?: throw NullCurrentLocationException("User Location cannot be null when getting Directions.", null)
    }

    private suspend fun getGoogleDirections(origin: Location, destination: Location): Directions {
        val appContext = Injector.appContext
        val apiKey = appContext.getString(R.string.MAPS_API_KEY)
        // A latitude of 40.4 and a longitude of -3.7 become "40.4,-3.7".
        val originParam = "${origin.latitude},${origin.longitude}"
        val destinationParam = "${destination.latitude},${destination.longitude}"
        val result = directionsService.getDirections(originParam, destinationParam, "walking", false, apiKey)
        return result
    }

    /**
     * Wraps the plate and event kind in DirectionsEventData and hands it to the app's analytics
     * engine from Injector.
     */
    private fun logEvent(licensePlate: String, event: DirectionsEventData.Event) {
        val dirEvent = DirectionsEventData(licensePlate, event)
        Injector.analyticsEngine.logDirectionsEvent(dirEvent)
    }
}
