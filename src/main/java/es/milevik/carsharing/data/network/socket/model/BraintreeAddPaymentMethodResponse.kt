/*
 * Gson model of the reply to adding a payment method. It carries the customer code, the payment
 * method, a validity flag and the create and update dates, which are kept as unparsed strings.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class BraintreeAddPaymentMethodResponse(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("customerCode")
    val customerCode: String,
    @SerializedName("paymentMethod")
    val paymentMethod: String,
    @SerializedName("valid")
    val isValid: Boolean,
    @SerializedName("updateDate")
    val updateDate: String,
    @SerializedName("createDate")
    val createDate: String
)
