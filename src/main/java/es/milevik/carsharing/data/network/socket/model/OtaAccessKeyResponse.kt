/*
 * Gson target for the OTA authenticate reply, read from the accessKey and customerCode JSON keys.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class OtaAccessKeyResponse(
    @SerializedName(value = "accessKey") val accessKey: String,
    @SerializedName(value = "customerCode") val customerCode: String,
)
