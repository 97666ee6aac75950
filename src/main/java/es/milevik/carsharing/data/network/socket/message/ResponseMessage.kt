/*
 * Models an incoming socket message that Gson reads from JSON, carrying an optional payload of
 * type T along with error and reporting flags.
 */
package es.milevik.carsharing.data.network.socket.message

import com.google.gson.annotations.SerializedName

/**
 * Unlike RequestMessage, type and subType stay plain strings here, ack defaults to false, and the
 * payload is read from the processMessage key.
 */
data class ResponseMessage<T>(
    @SerializedName("wsid")
    val wsId: String? = null,

    @SerializedName("type")
    val type: String,

    @SerializedName("subType")
    val subType: String,

    @SerializedName("processMessage")
    val message: T?,

    @SerializedName("error")
    val isError: Boolean,

    @SerializedName("reporting")
    val isReporting: Boolean,

    @SerializedName("ack")
    val ack: Boolean = false,
)
