/*
 * Request body for static fee lookups, giving the location id and a legacy flag.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.annotations.SerializedName

data class StaticFeeRequest(
    @SerializedName("locationId") val locationId: String,
    @SerializedName("legacy") val legacy: Boolean,
)
