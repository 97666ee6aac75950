/*
 * Holds market configurations. get returns the market whose id matches, otherwise the first
 * market, and throws when the list is empty.
 */
package es.milevik.carsharing.common.firebase.model

class RemoteAppData : ArrayList<MarketConfig>() {
    fun get(marketId: String): MarketConfig =
        this.firstOrNull { it.id == marketId } ?: this.first()
}
