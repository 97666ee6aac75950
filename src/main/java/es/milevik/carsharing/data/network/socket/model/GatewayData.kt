/*
 * Gson model of a gateway reply holding its code, message and process reference, each of which
 * stays null when its JSON key is absent.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class GatewayData (
        @SerializedName("response_code")
        val responseCode: String? = null,
        @SerializedName("response_message")
        val responseMessage: String? = null,
        @SerializedName("process_reference")
        val processReference: String? = null
)
