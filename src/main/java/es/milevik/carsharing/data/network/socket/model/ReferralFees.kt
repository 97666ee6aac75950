/*
 * Holds referral bonus and fee settings under their JSON keys. Only referrerBonusCondition is
 * declared non-null; every other value is nullable, so callers must handle a missing field.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class ReferralFees(
    @SerializedName("referrerBonusCondition")
    val referrerBonusCondition: String,
    @SerializedName("minTripCost")
    val minTripCost: Float?,
    @SerializedName("referrerBonusExpireDays")
    val referrerBonusExpireDays: Int?,
    @SerializedName("bonusConfig")
    val bonusConfig: Float?,
    @SerializedName("bonusCondition")
    val bonusCondition: String?,
    @SerializedName("bonusExpireDays")
    val bonusExpireDays: Int?,
    @SerializedName("feeConfig")
    val feeConfig: Float?,
    @SerializedName("referrerBonusConfig")
    val referrerBonusConfig: Float?,
)
