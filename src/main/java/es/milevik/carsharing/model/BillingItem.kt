/*
 * Carries one billing entry as Gson reads it, with nested zone fees, promotions and the applied
 * rate.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

data class BillingItem(
    @SerializedName("chargedAmount") val chargedAmount: Float,
    @SerializedName("timeInStandBy") val timeInStandBy: Long,
    @SerializedName("timeInReservation") val timeInReservation: Int,
    @SerializedName("feeAmount") val feeAmount: Float?,
    @SerializedName("zoneFees") val zoneFees: List<ZoneFee>?,
    @SerializedName("promotions") val promotions: ArrayList<TripPromo>?,
    @SerializedName("distanceTravelled") val distanceTravelled: Int? = 0,
    @SerializedName("rateApplied") val rateApplied: RateApplied?,
    @SerializedName("ageFee") val ageFee: Float?,
    @SerializedName("invoiceUrl") val invoiceUrl: String?
)
