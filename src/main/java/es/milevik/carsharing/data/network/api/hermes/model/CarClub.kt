/*
 * Wraps the car club code sent with credentials.
 */
package es.milevik.carsharing.data.network.api.hermes.model

data class CarClub(
        val carClub: String = DEFAULT_CAR_CLUB
)
