/*
 * Describes an outgoing socket message that Gson maps to JSON, wrapping an optional payload of
 * type T.
 */
package es.milevik.carsharing.data.network.socket.message

import com.google.gson.annotations.SerializedName

/**
 * The wsId and message fields default to null and ack defaults to true, so callers must supply
 * only type and subType.
 */
data class RequestMessage<T>(
    @SerializedName("wsid")
    val wsId: String? = null,

    @SerializedName("type")
    val type: MessageType,

    @SerializedName("subType")
    val subType: MessageSubType,

    @SerializedName("message")
    val message: T? = null,

    @SerializedName("ack")
    val ack: Boolean = true,
)
