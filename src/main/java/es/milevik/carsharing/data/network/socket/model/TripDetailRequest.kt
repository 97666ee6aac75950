/*
 * Gson model carrying a single reservation code under reservationCode.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class TripDetailRequest(
    @SerializedName("reservationCode")
    val reservationCode: String
)
