/*
 * Carries a document type, customer code and optional error for analytics.
 */
package es.milevik.carsharing.analytics.model

data class UpdateDocumentCarFlowEventData(
    val documentType: String,
    val customerCode: String,
    val error: String? = null
)
