/*
 * Payload for the renewal update: the subscription id plus whether it should renew.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.annotations.SerializedName

data class UnsubscribeRequest(
    @SerializedName("subscriptionId") val subscriptionId: String,
    @SerializedName("renew") val renew: Boolean
)
