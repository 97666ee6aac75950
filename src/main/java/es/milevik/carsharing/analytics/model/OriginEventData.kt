/*
 * Carries a single origin string for an event.
 */
package es.milevik.carsharing.analytics.model

data class OriginEventData(
    val origin: String
)
