/*
 * Country record that turns the raw coordinate strings in its geometry into map types: one LatLng
 * point and a polygon outline.
 */
package es.milevik.carsharing.model

import com.google.android.gms.maps.model.LatLng

data class KmlCountry(
    val id: String,
    val geoJson: KmlGeoGson
) {

    /**
     * Splits on comma-space and reads the first part as latitude and the last as longitude, so
     * "40.4, -3.7" gives LatLng(40.4, -3.7). It returns null if a value is missing or unparsable.
     */
    fun latLng(): LatLng? {
        val values = geoJson.geometry?.defaultCoordinates?.split(", ")
        val lat = values?.firstOrNull()?.toDoubleOrNull()
        val lng = values?.lastOrNull()?.toDoubleOrNull()
        return if (lat != null && lng != null) LatLng(lat, lng) else null
    }

    /**
     * "[[-3.7,40.4],[-3.6,40.5]]" splits into two pairs, and a null geometry gives an empty list.
     */
    fun polygon(): List<LatLng> = geoJson.geometry?.coordinates
        ?.split("],[")
        ?.map { it.replace("[", "").replace("]", "") }
        ?.mapTo(mutableListOf()) {
            // Coordinates come as "lng,lat"
            val coord = it.split(",")
            LatLng(coord[1].toDouble(), coord[0].toDouble())
        } ?: mutableListOf()
}
