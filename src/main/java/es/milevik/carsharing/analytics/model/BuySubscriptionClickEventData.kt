/*
 * Holds the product identifier of a buy subscription click.
 */
package es.milevik.carsharing.analytics.model

data class BuySubscriptionClickEventData(
    val productId: String
)
