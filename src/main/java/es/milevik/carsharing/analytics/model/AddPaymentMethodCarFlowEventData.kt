/*
 * Holds the fields of an add-payment-method analytics event, with optional error text.
 */
package es.milevik.carsharing.analytics.model

data class AddPaymentMethodCarFlowEventData(
    val origin: String,
    val customerCode: String,
    val cardType: String,
    val error: String? = null
)
