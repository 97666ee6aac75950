/*
 * Gson model holding a single location identifier under the JSON key locationId.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class LocationId(
    @SerializedName("locationId")
    val locationId: String
)
