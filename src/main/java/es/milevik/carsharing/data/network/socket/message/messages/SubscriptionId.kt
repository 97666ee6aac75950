/*
 * Wraps a subscription id as a JSON object with one subscriptionId field.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.annotations.SerializedName

data class SubscriptionId(
    @SerializedName("subscriptionId") val subscriptionId: String
)
