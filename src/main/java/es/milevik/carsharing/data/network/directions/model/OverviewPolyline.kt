/*
 * Holds the encoded points string of a route's overall path, filled by Gson.
 */
package es.milevik.carsharing.data.network.directions.model

import com.google.gson.annotations.SerializedName

data class OverviewPolyline(
    @SerializedName("points")
    val points: String
)
