/*
 * Holds a pricing offer read from JSON through the Gson field names. It pairs the PricingPlan in
 * currentRate with age, time and starting fees, and with optional zone fee lists for where a trip
 * starts and ends.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

/**
 * As a data class, its equality, hashCode and copy cover all sixteen properties, including the
 * nested currentRate and both fee lists.
 */
data class PricingWithZone constructor(
        @SerializedName("id") val id: String,
        @SerializedName("carclubId") val carclubId: String,
        @SerializedName("name") val name: String,
        @SerializedName("description") val description: String,
        @SerializedName("startDate") val startDate: String,
        @SerializedName("endDate") val endDate: String,
        @SerializedName("age") val age: Int,
        @SerializedName("ageFee") val ageFee: Double?,
        @SerializedName("specific") val specific: Boolean,
        @SerializedName("currentRate") val currentRate: PricingPlan,
        @SerializedName("feesMinTime") val feesMinTime: Double?,
        @SerializedName("startingFee") val startingFee: Double?,
        @SerializedName("locationId") val locationId: String,
        @SerializedName("category") val category: Int,
        @SerializedName("startZoneFees") val startZoneFees: List<ZoneFee>?,
        @SerializedName("endZoneFees") val endZoneFees: List<ZoneFee>?
)
