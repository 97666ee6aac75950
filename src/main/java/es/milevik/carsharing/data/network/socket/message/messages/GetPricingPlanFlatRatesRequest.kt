/*
 * Payload for GetPricingPlanFlatRatesMessage, written to JSON under the "locationId" and "model"
 * keys.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.annotations.SerializedName

data class GetPricingPlanFlatRatesRequest(
    @SerializedName("locationId")
    val locationId: String,
    @SerializedName("model")
    val model: String
)
