/*
 * Vehicles event fields, where the customer code and error are both optional.
 */
package es.milevik.carsharing.analytics.model

data class GetVehiclesEventData(
    val origin: String,
    val customerCode: String? = null,
    val error: String? = null
)
