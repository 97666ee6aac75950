/*
 * Holds one subscription record that Gson reads from JSON, with each property bound to its JSON
 * key through @SerializedName. As a data class, it gets equals, hashCode and copy over all
 * seventeen properties.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

/**
 * Only translations, read from the key translate, is nullable. paymentDate is a Long, while
 * endDate and createDate stay as raw strings.
 */
data class ActiveSubscription(
    @SerializedName("endDate") val endDate: String,
    @SerializedName("customerCode") val customerCode: String,
    @SerializedName("description") val description: String,
    @SerializedName("paymentFail") val paymentFail: Boolean,
    @SerializedName("url") val url: String,
    @SerializedName("enabled") val enabled: Boolean,
    @SerializedName("pricingPlanId") val pricingPlanId: String,
    @SerializedName("paymentProductId") val paymentProductId: String,
    @SerializedName("locationId") val locationId: String,
    @SerializedName("name") val name: String,
    @SerializedName("id") val id: String,
    @SerializedName("renew") val renew: Boolean,
    @SerializedName("subscriptionId") val subscriptionId: String,
    @SerializedName("paymentDate") val paymentDate: Long,
    @SerializedName("value") val value: Float,
    @SerializedName("createDate") val createDate: String,
    @SerializedName("translate") val translations : Map<String, SubscriptionLang>?
)
