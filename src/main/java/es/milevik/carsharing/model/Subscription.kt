/*
 * Gson-mapped subscription plan. The JSON key "translate" fills translations, which maps a string
 * key to SubscriptionLang text.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

/**
 * The last two properties are mutable and have no annotation, so Gson matches them by name. When
 * they are missing from the JSON, they hold false and null.
 */
data class Subscription(
    @SerializedName("id")
    val id: String,
    @SerializedName("locationId")
    val locationId: String,
    @SerializedName("pricingPlanId")
    val pricingPlanId: String,
    @SerializedName("name")
    val name: String?,
    @SerializedName("value")
    val value: Float?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("url")
    val url: String?,
    @SerializedName("urlText")
    val urlText: String?,
    @SerializedName("enabled")
    val enabled: Boolean,

    @SerializedName("translate")
    val translations: Map<String, SubscriptionLang>?,

    var userIsSubscribed: Boolean = false,
    var activeSubscription: ActiveSubscription? = null
)
