/*
 * Holds the cost breakdown of one trip as Gson reads it, tied to its reservation code. It covers
 * the starting fee, in-use and stand-by time with their costs, the distance cost, promotion and
 * maximum-price details, the totals, and whether the trip was charged.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

data class BillingItemCosts(
    @SerializedName("maxPriceApplied") val maxPriceApplied: String,
    @SerializedName("distance") val distance: Float,
    @SerializedName("promotionApplied") val promotionApplied: String,
    @SerializedName("grossTotal") val grossTotal: Float,
    @SerializedName("standByTime") val standByTime: Float,
    @SerializedName("reservationCode") val reservationCode: String,
    @SerializedName("standByCost") val standByCost: Float,
    @SerializedName("startingFee") val startingFee: Float,
    @SerializedName("inUseTime") val inUseTime: Float,
    @SerializedName("maxPriceAppliedValue") val maxPriceAppliedValue: Float,
    @SerializedName("kmCost") val kmCost: Float,
    @SerializedName("totalTripCharge") val totalTripCharge: Float,
    @SerializedName("charged") val charged: Boolean,
    @SerializedName("inUseCost") val inUseCost: Float,
    @SerializedName("totalCost") val totalCost: Float
)
