package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

/**
 * Token that opens the partner services page for the customer of the connection.
 */
data class BestyToken(
    @SerializedName("token")
    val token: String
)
