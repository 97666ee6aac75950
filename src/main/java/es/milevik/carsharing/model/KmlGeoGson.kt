/*
 * A null geometry makes KmlCountry return no point and an empty polygon.
 */
package es.milevik.carsharing.model

data class KmlGeoGson(
    val id: String,
    val geometry: KmlGeometry?
)
