/*
 * Carries a notification's status and reservation code; both have defaults for when a JSON field
 * is absent.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class NotificationToUser(
    @SerializedName("status")
    val status: Status = Status.UNKNOWN,
    @SerializedName("reservationCode")
    val reservationCode: String = ""
) {
    enum class Status { UNKNOWN, RESERVATION_EXPIRED }
}
