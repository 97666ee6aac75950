package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

/**
 * Raw prices stay private so callers go through priceInUse and priceInStandBy, which choose the
 * gold-pin price.
 */
data class PricingPlan(
        @SerializedName("id") val id: String,
        @SerializedName("rateNumber") val rateNumber: Double,
        @SerializedName("name") val name: String,
        @SerializedName("priceInUse") private val priceInUse: Double,
        @SerializedName("priceInStandby") private val priceInStandby: Double,
        @SerializedName("priceKm") val priceKm: Double,
        @SerializedName("color") val color: String,
        @SerializedName("carclubId") val carClubId: String,
        @SerializedName("locationId") val locationId: String,
        @SerializedName("goldPinInUse") private val goldPinInUse: Double,
        @SerializedName("goldPinInStandby") private val goldPinInStandby: Double,
        @SerializedName("age") val age: Int?,
        @SerializedName("ageFee") val ageFee: Double?,
        @SerializedName("billingRate") val billingRate: RateAppliedTrip?
) {
    // DURANTE VIAJE
    // Get pricing user:
    // - No gold pin: priceInUse
    // - Gold pin: goldPinInUse if is greater than 0 else priceInUse
    fun priceInUse(isGoldPin: Boolean): Double {
        // A gold-pin price of zero or below counts as unset, so the regular in-use price applies;
        // e.g. goldPinInUse 0.0 with priceInUse 0.25 returns 0.25.
        return if (isGoldPin && goldPinInUse > 0) goldPinInUse else priceInUse
    }

    // PARADO
    // Get pricing user:
    // - No gold pin: priceInStandby
    // - Gold pin: goldPinInStandby if is greater than 0 else priceInStandby
    fun priceInStandBy(isGoldPin: Boolean): Double {
        // Same fallback as in-use: a standby gold-pin price above zero wins, otherwise
        // priceInStandby is returned.
        return if (isGoldPin && goldPinInStandby > 0) goldPinInStandby else priceInStandby
    }
}
