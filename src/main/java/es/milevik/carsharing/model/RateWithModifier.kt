/*
 * Pairs a pricing plan with optional per-model and general modifier lists and a mutable lastUpdate
 * value.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

data class RateWithModifier(
    @SerializedName("rate") var rate: PricingPlan,
    @SerializedName("rateByModel") val rateByModel: List<PricingModifier>?,
    @SerializedName("modifiers") val modifiers: List<PricingModifier>?,
    var lastUpdate: Long,
)
