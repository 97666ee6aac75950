/*
 * Gson model of a reply pairing a client token string with the BraintreeCustomer codes parsed from
 * the same JSON.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class BraintreeClientTokenResponse(
    @SerializedName("clientToken")
    val clientToken: String,
    @SerializedName("braintreeCustomer")
    val braintreeCustomer: BraintreeCustomer
)
