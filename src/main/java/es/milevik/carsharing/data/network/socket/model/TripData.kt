/*
 * Gson model of one trip event, pairing customer and device tokens with a reservation code, a
 * command and an event date string.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class TripData(
    @SerializedName("customerToken")
    val customerToken: String,
    @SerializedName("deviceToken")
    val deviceToken: String,
    @SerializedName("reservationCode")
    val reservationCode: String,
    @SerializedName("command")
    val command: String,
    @SerializedName("eventDate")
    val eventDate: String
)
