package es.milevik.carsharing.data.network.api.glide.model

/**
 * Enum to fill provider of creditCard payment
 */
enum class PaymentProvider {
    /**
     * Each constant names a credit card payment provider; renaming one changes its enum name and
     * ordinal.
     */
    WORLDPAY,
    STRIPE
}
