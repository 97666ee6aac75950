/*
 * Analytics fields for a client-token car flow event, with an optional error.
 */
package es.milevik.carsharing.analytics.model

data class GetClientTokenCarFlowEventData(
    val origin: String,
    val customerCode: String,
    val error: String? = null
)
