package es.milevik.carsharing.analytics.model

/**
 * Holds an origin label and error text for an API-error analytics event.
 */
data class ApiErrorEventData(val origin: String, val error: String)
