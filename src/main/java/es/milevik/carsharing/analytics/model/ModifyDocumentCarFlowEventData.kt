/*
 * Carries the fields of a document-modification car-flow event; error defaults to null.
 */
package es.milevik.carsharing.analytics.model

data class ModifyDocumentCarFlowEventData(
    val origin: String,
    val customerCode: String,
    val carflow: String,
    val action: String,
    val documentId: String,
    val locationId: String,
    val error: String? = null
)
