/*
 * Describes one payment entry mapped by Gson. Every field has a default, so a Payment can be built
 * with no arguments, and type then starts as UNKNOWN.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

data class Payment(
    @SerializedName("amount")
    val amount: Float = 0f,
    @SerializedName("type")
    val type: Type = Type.UNKNOWN,
    @SerializedName("cardNumber")
    val cardNumber: String = "",
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("invoiceId")
    val invoiceId: String? = null,
    @SerializedName("invoiceGroupId")
    val invoiceGroupId: String? = null,
    @SerializedName("priceLeftToPay")
    val priceLeftToPay: Float = 0f
) {
    enum class Type {
        PURCHASE, CAPTURE_BONUS, CAPTURE, UNKNOWN
    }
}
