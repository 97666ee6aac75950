/*
 * Groups gateway, card and customer data with the payment method and gateway names for Gson
 * mapping; only cardData is var, so it can be replaced after creation.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

data class PaymentInformationNew(
    @SerializedName("gateway_data")
    val gatewayData: GatewayData? = null,

    @SerializedName("card_data")
    var cardData: CardData? = null,

    @SerializedName("customer_data")
    val customerData: CustomerData? = null,

    @SerializedName("payment_method")
    val paymentMethod: String,

    @SerializedName("gateway")
    val gateway: String
)
