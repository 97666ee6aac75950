/*
 * Payload for the OTA authenticate request, serialized under the key phoneUUID.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class OtaAccessKeyRequest(
    @SerializedName(value = "phoneUUID") val phoneUuid: String,
)
