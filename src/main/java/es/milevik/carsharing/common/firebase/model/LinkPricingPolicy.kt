/*
 * Gson-mapped per-language link; the JSON key text maps to title, and MarketConfig picks one entry
 * by lang.
 */
package es.milevik.carsharing.common.firebase.model

import com.google.gson.annotations.SerializedName

class LinkPricingPolicy(
    @SerializedName("lang")
    val lang: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("text")
    val title: String
)
