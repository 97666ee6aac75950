/*
 * Payload that carries one product id under the JSON key productId.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.annotations.SerializedName

data class DeleteRebuyLimitRequest(
        @SerializedName("productId") val productId: String
)
