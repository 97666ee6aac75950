/*
 * Values of a payment method creation, turned into a Bundle for analytics.
 */
package es.milevik.carsharing.analytics.model

import android.os.Bundle

/**
 * Payload of the payment method creation; errorMessage is null when it succeeded.
 */
data class CreatePaymentMethodCarFlowEventData(
    val origin: String,
    val userId: String,
    val creditCardNumber: String?,
    val errorMessage: String? = null
)

fun CreatePaymentMethodCarFlowEventData.asBundle() = Bundle().apply {
    putString("origin", origin)
    putString("user_id", userId.ifEmpty { "null" })
    /**
     * Unlike error, a null card number is still stored, so the key is present with a null value.
     */
    putString("credit_card_number", creditCardNumber)
    errorMessage?.let { putString("error", it) }
}
