/*
 * Holds the billing rate applied to a trip, as read by Gson, and chooses between the standard and
 * gold-pin prices. The four raw price fields are private, so callers get the in-use and standby
 * prices only through the two methods. Each method falls back to the standard price when the
 * gold-pin price is zero or negative.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

data class RateAppliedTrip(
    @SerializedName("id") val id: String,
    @SerializedName("rateNumber") val rateNumber: Double,
    @SerializedName("name") val name: String,
    @SerializedName("priceInUse")
    private val priceInUse: Double,
    @SerializedName("priceInStandby")
    private val priceInStandby: Double,
    @SerializedName("priceKm") val priceKm: Double,
    @SerializedName("color") val color: String,
    @SerializedName("carclubId") val carClubId: String,
    @SerializedName("locationId") val locationId: String,
    @SerializedName("goldPinInUse")
    private val goldPinInUse: Double,
    @SerializedName("goldPinInStandby")
    private val goldPinInStandby: Double,
    @SerializedName("age") val age: Int?,
    @SerializedName("ageFee") val ageFee: Double?,
    @SerializedName("modifiers") val modifiers: PricingModifier?
) {
    // Método para obtener el precio en uso basado en si es un goldpin
    fun priceInUse(isGoldPin: Boolean): Double {
        return when {
            // Example: isGoldPin true, goldPinInUse 0.0 and priceInUse 0.25 returns 0.25, because
            // a non-positive gold-pin price counts as unset.
            isGoldPin && goldPinInUse > 0 -> goldPinInUse
            else -> priceInUse
        }
    }

    // Método para obtener el precio en standby basado en si es un goldpin
    fun priceInStandBy(isGoldPin: Boolean): Double {
        return when {
            // The same fallback rule as for the in-use price.
            isGoldPin && goldPinInStandby > 0 -> goldPinInStandby
            else -> priceInStandby
        }
    }
}
