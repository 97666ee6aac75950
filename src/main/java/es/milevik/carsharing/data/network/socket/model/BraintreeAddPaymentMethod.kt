/*
 * Gson body describing a card to add. payment_method and gateway default to fixed constants, so
 * callers normally pass only the default flag, the card data and the customer data. gateway_data
 * is null unless a value is given.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class BraintreeAddPaymentMethod(
    @SerializedName("default")
    val isDefault: Boolean,
    @SerializedName("payment_method")
    val paymentMethod: String = "CREDIT_CARD",
    @SerializedName("gateway")
    val gateway: String = "BRAINTREE",
    @SerializedName("card_data")
    val cardData: CardData,
    @SerializedName("customer_data")
    val customerData: CustomerData,
    @SerializedName("gateway_data")
    val gatewayData: GatewayData? = null
)
