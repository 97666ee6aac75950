/*
 * Maps a referral record from JSON, including bonus amounts and conditions, and supplies an
 * expiration period that falls back to a fixed default.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

import es.milevik.carsharing.common.extensions.orZero

data class CustomerReferral(@SerializedName("referralKey") val referralKey: String,
                            @SerializedName("bonus") val bonus: Int?,
                            @SerializedName("referrerBonus") val referrerBonus: Int?,
                            @SerializedName("customerCode") val customerCode: String,
                            @SerializedName("createDate") val createDate: String,
                            @SerializedName("expirationDays") val expirationDays: Int?,
                            @SerializedName("minTripCost") val minTripCost: Double?,
                            @SerializedName("bonusCondition") val bonusCondition: BONUS_CONDITION
) {
    /**
     * If orZero gives 0, returns 30; otherwise returns expirationDays itself, so 0 becomes 30 and
     * 15 stays 15.
     */
    fun expirationDaysOrDefault(): Int {
        return if (expirationDays.orZero() == 0) 30 else expirationDays!!
    }
}
