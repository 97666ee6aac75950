/*
 * Analytics fields for a documents car flow event, with an optional error.
 */
package es.milevik.carsharing.analytics.model

data class GetDocumentsCarFlowEventData(
    val origin: String,
    val customerCode: String,
    val error: String? = null
)
