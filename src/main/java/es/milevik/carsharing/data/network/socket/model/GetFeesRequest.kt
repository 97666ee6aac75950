/*
 * Gson-mapped request holding a location id and an optional notOnReservation flag that defaults to
 * false.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class GetFeesRequest(
    @SerializedName("locationId") val locationId: String,
    @SerializedName("notOnReservation") val notOnReservation: Boolean? = false
)
