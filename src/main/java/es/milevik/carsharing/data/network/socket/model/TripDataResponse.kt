/*
 * Reads the tripData JSON array into a list named responses.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class TripDataResponse(
    @SerializedName("tripData")
    val responses: List<Response>
)
