package es.milevik.carsharing.data.network.socket.model

/**
 * The payment method token the server gives back for a Braintree nonce.
 */
data class BraintreePaymentMethodToken(
    val token: String
)
