package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

/**
 * A notice about a reservation pushed to the customer, such as its expiry.
 */
data class ReservationNotificationToUserServerResponse(
    @SerializedName("notification")
    val notification: NotificationToUser?
)
