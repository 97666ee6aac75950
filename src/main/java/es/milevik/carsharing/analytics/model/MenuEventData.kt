/*
 * Carries only the customer code for a menu event.
 */
package es.milevik.carsharing.analytics.model

data class MenuEventData(
    val customerCode: String
)
