/*
 * Holds four signature parts and an optional id; it has no Bundle conversion.
 */
package es.milevik.carsharing.analytics.model

data class SetSalesforceSignatureEventData(
    val signaturePart1: String,
    val signaturePart2: String,
    val signaturePart3: String,
    val signaturePart4: String,
    val salesforceId: String? = null
)
