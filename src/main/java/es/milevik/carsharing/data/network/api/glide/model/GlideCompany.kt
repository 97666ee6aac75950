/*
 * Describes one company as read from JSON, with each property bound by @SerializedName to the JSON
 * key of the same name.
 */
package es.milevik.carsharing.data.network.api.glide.model

import com.google.gson.annotations.SerializedName

data class GlideCompany(
    @SerializedName("companyId") val companyId: String = "",
    @SerializedName("countryCode") val countryCode: String = "",
    @SerializedName("countryName") val countryName: String? = null,
    @SerializedName("flag") val flag: String? = null,
)
