/*
 * Coordinates stay raw strings, and KmlCountry parses them into LatLng values.
 */
package es.milevik.carsharing.model

data class KmlGeometry(
    val type: String?,
    val coordinates: String?,
    val defaultCoordinates: String?
)
