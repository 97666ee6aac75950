/*
 * Gson model of a directions response; DirectionsService checks only routes, and status and
 * errorMessage may be null.
 */
package es.milevik.carsharing.data.network.directions.model

import com.google.gson.annotations.SerializedName

data class Directions(
    @SerializedName("routes")
    val routes: List<Route>,
    @SerializedName("status")
    val status: String?,
    @SerializedName("error_message")
    val errorMessage: String?
)
