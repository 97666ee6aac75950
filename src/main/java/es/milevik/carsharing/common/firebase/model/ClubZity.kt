/*
 * Gson-mapped link with nullable fields, which MarketConfig uses for both clubZity and
 * marketingLink.
 */
package es.milevik.carsharing.common.firebase.model

import com.google.gson.annotations.SerializedName

data class ClubZity(
    @SerializedName("city")
    val city: String?,
    @SerializedName("paint")
    val paint: Boolean?,
    @SerializedName("url")
    val url: String?
)
