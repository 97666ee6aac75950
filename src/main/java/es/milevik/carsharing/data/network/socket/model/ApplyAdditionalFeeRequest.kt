/*
 * Request body that names a reservation code and an additional fee, both as required strings.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class ApplyAdditionalFeeRequest(
    @SerializedName("reservationCode")
    val reservationCode: String,
    @SerializedName("additionalFee")
    val additionalFee: String
)
