/*
 * Holds the customer code and bonus code for a promos buy-bundle event.
 */
package es.milevik.carsharing.analytics.model

data class PromosBuyBundleEventData(
    val customerCode: String,
    val bonusCode: String
)
