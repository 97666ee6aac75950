/*
 * Gson body whose only field is a payment method nonce string.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class BraintreePaymentMethod(
    @SerializedName("paymentMethodNonce")
    val paymentMethodNonce: String
)
