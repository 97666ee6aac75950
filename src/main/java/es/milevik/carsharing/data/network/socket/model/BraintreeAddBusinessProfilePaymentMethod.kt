/*
 * Gson body that nests a BraintreeAddPaymentMethod beside a nullable profileId, with its own
 * "default" flag kept separate from the inner one.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class BraintreeAddBusinessProfilePaymentMethod(
    @SerializedName("default")
    val isDefault: Boolean,
    @SerializedName("paymentMethod")
    val paymentMethod: BraintreeAddPaymentMethod,
    @SerializedName("profileId")
    val profileId: String?
)
