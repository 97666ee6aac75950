package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

import es.milevik.carsharing.model.Reservation

/**
 * A reservation pushed on the user queue after a change the customer made.
 */
data class ReservationServerResponse(
    @SerializedName("reservation")
    val reservation: Reservation?
)
