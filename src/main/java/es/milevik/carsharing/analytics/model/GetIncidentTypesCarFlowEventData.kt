/*
 * Analytics fields for an incident-types car flow event, with an optional error.
 */
package es.milevik.carsharing.analytics.model

data class GetIncidentTypesCarFlowEventData(
    val customerCode: String,
    val error: String? = null
)
