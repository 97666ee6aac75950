/*
 * Carries the customer code and a market id and name for a click.
 */
package es.milevik.carsharing.analytics.model

data class MarketClickEventData(
    val customerCode: String,
    val marketId: String,
    val marketName: String
)
