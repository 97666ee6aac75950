/*
 * Gson model of one flat-rate offer, a time span in unit "HOUR" or "DAY" with its price and sort
 * order.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class FlatRate(
        @FlatRateUnit
        @SerializedName("unit")
        val unit: String,
        @SerializedName("time")
        val time: Int,
        @SerializedName("value")
        val value: Float,
        @SerializedName("order")
        val order: Int,
        var lastUpdate: Long
)
