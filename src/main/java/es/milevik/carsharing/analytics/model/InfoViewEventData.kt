/*
 * Carries the customer code and a type string for an info-view event.
 */
package es.milevik.carsharing.analytics.model

data class InfoViewEventData(
    val customerCode: String,
    val type: String
)
