/*
 * Gson maps one additional-fee JSON object onto it: validity flag, fee name, fee id and customer
 * code.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

data class ExtraFee(
    @SerializedName("valid") val valid: Boolean,
    @SerializedName("additional_fee_name") val additionalFeeName: String,
    @SerializedName("customer_code") val customer_code: String,
    @SerializedName("additional_fee_id") val additionalFeeId: String,
)
