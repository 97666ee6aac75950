/*
 * Holds a fee record read by Gson from snake_case keys: its ids, customer code, validity flag and
 * two dates kept as Long numbers.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class RegisterFeeResponse(
    @SerializedName("valid")
    val valid: Boolean,
    @SerializedName("activate_date")
    val activateDate: Long,
    @SerializedName("id")
    val id: String,
    @SerializedName("create_date")
    val createDate: Long,
    @SerializedName("customer_code")
    val customerCode: String,
    @SerializedName("additional_fee_id")
    val additionalFeeId: String
)
