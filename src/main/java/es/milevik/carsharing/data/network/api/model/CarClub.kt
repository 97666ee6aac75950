/*
 * Wraps a club code, defaulting to DEFAULT_CAR_CLUB when omitted.
 */
package es.milevik.carsharing.data.network.api.model

data class CarClub(val carClub: String = DEFAULT_CAR_CLUB)
