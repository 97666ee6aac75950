package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

/**
 * A reservation closed, named by its code.
 */
data class ReservationCodedClosedServerResponse(
    @SerializedName("reservationCode")
    val reservationCode: String?
)
