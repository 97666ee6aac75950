/*
 * Gson maps a bonus-claim reply onto this class; amount and percentage are nullable and may be
 * absent.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class ResultClaimBonus(
    @SerializedName("result")
    val result: String,
    @SerializedName("amount")
    val amount: Float?,
    @SerializedName("percentage")
    val percentage: Int?,
    @SerializedName("type")
    val type: String
)
