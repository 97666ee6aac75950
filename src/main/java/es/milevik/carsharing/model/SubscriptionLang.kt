/*
 * One language's subscription text, the value type of Subscription.translations. Unlike the base
 * fields, all four are non-nullable.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

data class SubscriptionLang(
    @SerializedName("name")
    val name: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("urlText")
    val urlText: String
)
