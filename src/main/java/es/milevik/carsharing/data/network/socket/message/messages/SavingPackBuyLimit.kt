/*
 * Gson model of a saving-pack buy limit: maxNumber and maxValue over a span of days, alongside the
 * current actualNumber and actualValue.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.annotations.SerializedName

data class SavingPackBuyLimit(
        @SerializedName("maxNumber") val maxNumber: Int,
        @SerializedName("maxValue") val maxValue: Float,
        @SerializedName("days") val days: Int,
        @SerializedName("actualNumber") val actualNumber: Int,
        @SerializedName("actualValue") val actualValue: Float
)
