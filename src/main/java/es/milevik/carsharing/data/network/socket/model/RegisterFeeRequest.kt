/*
 * Pairs an additional fee id with a validity flag, which Gson writes under snake_case keys.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

class RegisterFeeRequest(
    @SerializedName("additional_fee_id")
    val additionalFeeId: String,
    @SerializedName("valid")
    val valid: Boolean
)
