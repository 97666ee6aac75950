/*
 * Holds the two string values that a prefix-selected analytics event reports.
 */
package es.milevik.carsharing.analytics.model

data class PrefixSelectedEventData(
    val origin: String,
    val prefix: String
)
