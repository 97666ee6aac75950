/*
 * Fetches routes between two points from the directions endpoint, sending the key and options as
 * query parameters.
 */
package es.milevik.carsharing.data.network.directions

import es.milevik.carsharing.data.network.HostSetting
import es.milevik.carsharing.data.network.directions.model.Directions
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Route service: the routes between two "lat,lng" points for a travel mode.
 */
interface GoogleDirectionsService {

    /**
     * origin and destination are "lat,lng" strings. alternatives goes out as true or false; true
     * asks for more than one route.
     */
    @GET("maps/api/directions/json")
    suspend fun getDirections(
        @Query("origin") origin: String,
        @Query("destination") destination: String,
        @Query("mode") mode: String,
        @Query("alternatives") alternatives: Boolean,
        @Query("key") key: String,
    ): Directions

    companion object {
        private const val BASE_URL = "https://directions.carsharing.example/"

        /**
         * No OkHttp client is set, so Retrofit uses a default one without the token or tracking
         * interceptors.
         */
        fun create(): GoogleDirectionsService = Retrofit.Builder()
            .baseUrl(HostSetting.url(BASE_URL))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(GoogleDirectionsService::class.java)
    }
}
