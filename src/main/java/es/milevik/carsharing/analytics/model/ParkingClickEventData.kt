/*
 * Carries the customer code and a parking id for a click.
 */
package es.milevik.carsharing.analytics.model

data class ParkingClickEventData(
    val customerCode: String,
    val parkingId: String
)
