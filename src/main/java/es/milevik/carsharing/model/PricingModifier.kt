/*
 * Holds one pricing rate parsed by Gson, where the nullable surcharge fields such as ageFee or
 * unusedTimeValue stay null when absent from the JSON. The in-use and standby prices are private
 * and read only through two methods that prefer the gold-pin price when the caller asks for it and
 * that price is positive.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

data class PricingModifier(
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
    @SerializedName("model") val model: String,
    @SerializedName("driverAge") val driverAge: Int?,
    @SerializedName("driverAgeValue") val driverAgeValue: Double?,
    @SerializedName("minTimeFee") val minTimeFee: Double?,
    @SerializedName("unusedTime") val unusedTime: Int?,
    @SerializedName("unusedTimeValue") val unusedTimeValue: Double?,
    @SerializedName("drivingLicenseAge") val drivingLicenseAge: Int?,
    @SerializedName("drivingLicenseAgeValue") val drivingLicenseAgeValue: Double?
) {
    /**
     * A gold-pin price of zero or less counts as unset: goldPinInUse 0.0 with priceInUse 0.25
     * returns 0.25 even when isGoldPin is true.
     */
    fun priceInUse(isGoldPin: Boolean): Double {
        if(isGoldPin && goldPinInUse > 0)
            return goldPinInUse;
        return priceInUse
    }

    /**
     * Same fallback for standby, checked against its own gold-pin field.
     */
    fun priceInStandBy(isGoldPin: Boolean): Double {
        if(isGoldPin && goldPinInStandby > 0)
            return goldPinInStandby;
        return priceInStandby
    }
}
