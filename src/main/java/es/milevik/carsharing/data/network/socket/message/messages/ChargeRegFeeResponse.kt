/*
 * Reply model read by the JSON keys success and feeValue: a flag and a Float amount.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.annotations.SerializedName

data class ChargeRegFeeResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("feeValue")
    val feeValue: Float
)
