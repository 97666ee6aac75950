/*
 * Gson payload for rating a reservation, with every field nullable and defaulting to null.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

/**
 * Two Kotlin names differ from their JSON keys: rating is sent as "rate" and feedback as
 * "description".
 */
data class ReservationRate(
    @SerializedName("reservationCode")
    val reservationCode: String? = null,
    @SerializedName("rate")
    val rating: String? = null,
    @SerializedName("reasonTypes")
    val reasonTypes: List<String>? = null,
    @SerializedName("description")
    val feedback: String? = null
)
