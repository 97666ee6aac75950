/*
 * Gson-mapped invoice reply: a success flag and a result string.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.annotations.SerializedName

data class GetTripInvoiceResponse(
    @SerializedName("result")
    val result: String,
    @SerializedName("success")
    val success: Boolean
)
