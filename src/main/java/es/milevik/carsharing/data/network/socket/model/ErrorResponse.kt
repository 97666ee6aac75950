package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType

/**
 * Every parameter has a default, so Gson can use the no-arg constructor and fill missing keys with
 * these values. An explicit JSON null still overrides the nullable fields.
 */
data class ErrorResponse(
        @SerializedName("code") val code: String? = "000",
        @SerializedName("description") val description: String? = "Unavailable error description.",
        @SerializedName("tag") val tag: ErrorTag? = ErrorTag.ERROR_UNKNOWN,
        @SerializedName("type") val type: MessageType = MessageType.UNKNOWN,
        @SerializedName("subtype") val subtype: MessageSubType = MessageSubType.UNKNOWN)
