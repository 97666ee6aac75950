/*
 * Holds one pricing plan's fee for a zone, as Gson reads it; Zone holds one such fee for the start
 * and one for the end.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

data class ZoneFee(
	@SerializedName("id") val id: String,
	@SerializedName("pricingPlanId") val pricingPlanId: String,
	@SerializedName("zoneFee") val zoneFee: Double,
	@SerializedName("startEndEqual") val startEndEqual: Boolean,
	@SerializedName("zoneId") val zoneId: String
)
