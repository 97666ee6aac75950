/*
 * Holds one rate as read by Gson, with all fields nullable. The four price fields are private and
 * are read only through priceInUse and priceInStandby, which choose the regular or gold-pin price
 * for the caller's pin type.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

data class RateApplied(
    @SerializedName("priceInStandby")
    private val priceInStandby: Float?,
    @SerializedName("carclubId")
    val carclubId: String?,
    @SerializedName("priceKm")
    val priceKm: Float?,
    @SerializedName("rateNumber")
    val rateNumber: Int?,
    @SerializedName("color")
    val color: String?,
    @SerializedName("locationId")
    val locationId: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("priceInUse")
    private val priceInUse: Float?,
    @SerializedName("goldPinInStandby")
    private val goldPinInStandby: Float?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("goldPinInUse")
    private val goldPinInUse: Float?,
    @SerializedName("modifiers")
    val modifiers: PricingModifier?
) {
    // Gold pin price applies only when it is set and positive
    fun priceInUse(isGoldPin: Boolean): Float? {
        return if (isGoldPin && (goldPinInUse ?: 0f) > 0) {
            goldPinInUse
        } else {
            // The result can be null when the regular price is absent from the JSON.
            priceInUse
        }
    }

    fun priceInStandby(isGoldPin: Boolean): Float? {
        // Follows the same rule as priceInUse: with isGoldPin true and goldPinInStandby at 0 or
        // null, it returns priceInStandby.
        return if (isGoldPin && (goldPinInStandby ?: 0f) > 0) {
            goldPinInStandby
        } else {
            priceInStandby
        }
    }

}
