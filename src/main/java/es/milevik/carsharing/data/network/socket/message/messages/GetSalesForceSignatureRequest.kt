/*
 * Carries the device token sent as the data of a signature request.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.annotations.SerializedName

data class GetSalesForceSignatureRequest(
    @SerializedName("deviceToken")
    val deviceToken: String
)
