/*
 * Holds the customer and banner identifiers for one banner event.
 */
package es.milevik.carsharing.analytics.model

data class BannerEventData(
    val customerCode: String,
    val bannerId: String
)
