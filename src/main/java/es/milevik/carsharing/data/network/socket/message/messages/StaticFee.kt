/*
 * Holds one named fee whose value is text; lastUpdate has no JSON name annotation and stays
 * mutable.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.annotations.SerializedName

data class StaticFee(
    @SerializedName("name") val name: String,
    @SerializedName("value") val value: String,
    var lastUpdate: Long
)
