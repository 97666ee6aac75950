/*
 * Gson model holding a provider code and message, read from the snake_case JSON keys.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class VirtualKeyResponse (
    @SerializedName("provider_code")
    val providerCode: String,
    @SerializedName("provider_message")
    val providerMessage: String
)
