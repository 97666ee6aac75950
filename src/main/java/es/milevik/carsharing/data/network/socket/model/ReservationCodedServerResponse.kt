package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

/**
 * A change made to a reservation by the back office, named by the reservation code.
 */
data class ReservationCodedServerResponse(
    @SerializedName("reservationCode")
    val reservationCode: String?
)
