/*
 * Gson-mapped billing reply for a trip: a paid flag plus the billing item id and the reservation
 * code as strings.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.annotations.SerializedName

data class GetTripBillingResponse(
    @SerializedName("paid")
    val paid: Boolean,
    @SerializedName("billingItemId")
    val billingItemId: String,
    @SerializedName("reservationCode")
    val reservationCode: String
)
