package es.milevik.carsharing.data.network.socket.message

import com.google.gson.annotations.SerializedName

/**
 * What is sent through the socket: the serialized [RequestMessage] as a string field.
 */
data class RequestMessageWrapper(
    @SerializedName("message")
    val message: String,
)
