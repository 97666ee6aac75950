package es.milevik.carsharing.data.network.api.glide.model

/**
 * The member's payment card as the API shows it: a masked number, its expiry and brand, and
 * whether it can still be charged.
 */
data class GlideCreditCard(
    val number: String?,
    val expiryMonth: String?,
    val expiryYear: String?,
    val brand: String?,
    val isValid: Boolean = false
)
