/*
 * Gson body carrying one park identifier under the key parkId.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

data class ParkId(
    @SerializedName("parkId")
    val parkId: String
)
