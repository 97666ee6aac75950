/*
 * Gson model of fee settings: a minimum trip cost, bonus rules with expiry days, and a fee value.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

/**
 * Every numeric field is nullable, so a missing key gives null rather than zero.
 */
data class NormalFees(
    @SerializedName("minTripCost")
    val minTripCost: Float?,
    @SerializedName("bonusCondition")
    val bonusCondition: String,
    @SerializedName("bonusConfig")
    val bonusConfig: Float?,
    @SerializedName("bonusExpireDays")
    val bonusExpireDays: Int?,
    @SerializedName("feeConfig")
    val feeConfig: Float?
)
