/*
 * Holds the reply to an unsubscribe request, and Gson maps each JSON key named in SerializedName
 * onto the matching property.
 */
package es.milevik.carsharing.usecases.Subscriptions

import com.google.gson.annotations.SerializedName

data class UnsubscribeResult(
    @SerializedName("id") val id: String,
    @SerializedName("subscriptionId") val subscriptionId: String,
    @SerializedName("customerCode") val customerCode: String,
    @SerializedName("renew") val renew: Boolean,
    @SerializedName("createDate") val createDate: Long
)
