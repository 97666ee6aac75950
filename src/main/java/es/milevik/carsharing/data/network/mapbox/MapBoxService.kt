/*
 * Runs geocoding lookups for the map and hands the results to callbacks. Each public call launches
 * on a Main-dispatcher scope and runs the request on the IO dispatcher through request. It then
 * calls the callback on Main with the result, or with null after logging when anything throws.
 * Results are mapped from the geocoding types to GlideAddress, flipping the feature's [lng, lat]
 * center into a GlideCoordinates.
 */
package es.milevik.carsharing.data.network.mapbox

import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.network.HostSetting
import es.milevik.carsharing.data.network.api.glide.model.GlideAddress
import es.milevik.carsharing.data.network.api.glide.model.GlideCoordinates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Address search and reverse geocoding for the station-bookings map. Results come back on the main
 * thread; a failed request gives null.
 */
object MapBoxService {

    private const val TAG = "MapBoxService"
    private const val BASE_URL = "https://geocoding.carsharing.example/"
    private const val ACCESS_TOKEN = "local-geocoding-key"

    private interface GeocodingApi {
        /**
         * [query] is the text to look for, or "lng,lat" for a reverse lookup; [proximity]
         * ("lng,lat") ranks results near it first.
         */
        @GET("geocoding/v5/mapbox.places/{query}.json")
        suspend fun geocode(
            @Path("query") query: String,
            @Query("access_token") accessToken: String,
            @Query("proximity") proximity: String? = null,
        ): MapBoxResult
    }

    /**
     * Built on first use, then shared by every lookup.
     */
    private val api: GeocodingApi by lazy {
        Retrofit.Builder()
            .baseUrl(HostSetting.url(BASE_URL))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(GeocodingApi::class.java)
    }

    /**
     * SupervisorJob keeps one failed lookup from cancelling the others in this scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * The address found at the given point, or null.
     */
    fun reverseGeocode(latitude: Double, longitude: Double, callback: (GlideAddress?) -> Unit) {
        request(callback) {
            // The lookup text is "lng,lat", so latitude 40.4 and longitude -3.7 become
            // "-3.7,40.4". No match gives null, just as a failure does.
            api.geocode("$longitude,$latitude", ACCESS_TOKEN).addresses?.firstOrNull()?.toGlideAddress()
        }
    }

    /**
     * The addresses matching [query], nearest to [proximity] first when it is given.
     */
    fun search(query: String, proximity: GlideCoordinates?, callback: (List<GlideAddress>?) -> Unit) {
        request(callback) {
            // A failed request gives null, while addresses with no entries give an empty list. A
            // null proximity leaves the parameter out.
            api.geocode(query, ACCESS_TOKEN, proximity?.let { "${it.longitude},${it.latitude}" })
                .addresses?.map { it.toGlideAddress() }
        }
    }

    /**
     * The callback runs once per call, on the Main dispatcher, after the IO work ends.
     */
    private fun <T> request(callback: (T?) -> Unit, block: suspend () -> T?) {
        scope.launch {
            val result = try {
                withContext(Dispatchers.IO) { block() }
            } catch (e: Exception) {
                Logger.e(TAG, "Geocoding failed", e)
                null
            }
            callback(result)
        }
    }

    /**
     * The feature's center is [longitude, latitude].
     */
    private fun MapBoxAddress.toGlideAddress() = GlideAddress(
        streetNumber = streetNumber,
        streetName = streetName,
        city = city,
        postalCode = postCode,
        country = country,
        formattedAddress = formattedAddress,
        coordinates = coordinates?.takeIf { it.size >= 2 }?.let { GlideCoordinates(it[1], it[0]) }
    )
}
