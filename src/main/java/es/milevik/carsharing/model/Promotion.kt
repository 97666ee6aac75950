/*
 * Holds one promotion as read by Gson, with each property filled from the JSON key in its
 * SerializedName annotation, so the key "cumulative" fills isCumulative. Start and end dates stay
 * unparsed strings, and value, percentage and voucherCode are typed nullable.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

data class Promotion(
    @SerializedName("maxUses")
    val maxUses: Double,
    @SerializedName("totalAmount")
    val totalAmount: Double,
    @SerializedName("carclubId")
    val carclubId: String,
    @SerializedName("endDate")
    val endDate: String,
    @SerializedName("smallDescription")
    val smallDescription: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("cumulative")
    val isCumulative: Boolean,
    @SerializedName("startDate")
    val startDate: String,

    @SerializedName("value")
    val value: Double?,
    @SerializedName("percentage")
    val percentage: Double?,
    @SerializedName("voucherCode")
    val voucherCode: String?
)
