/*
 * Holds a single customer code, serialized by Gson under the key customerCode.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.annotations.SerializedName

data class CustomerCode(
    @SerializedName("customerCode")
    val customerCode: String
)
