/*
 * One route in a Directions response, carrying only its overview polyline.
 */
package es.milevik.carsharing.data.network.directions.model

import com.google.gson.annotations.SerializedName

data class Route(
    @SerializedName("overview_polyline")
    val overviewPolyline: OverviewPolyline
)
