/*
 * Two customer codes read from JSON, nested as the braintreeCustomer part of
 * BraintreeClientTokenResponse.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class BraintreeCustomer(
    @SerializedName("customerBraintreeCode")
    val customerBraintreeCode: String,
    @SerializedName("customerCode")
    val customerCode: String
)
