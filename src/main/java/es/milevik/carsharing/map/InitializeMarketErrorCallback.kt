/*
 * On an error while loading legal documents at map entry, the code and message are ignored and the
 * market still launches if the fragment is not destroyed.
 */
package es.milevik.carsharing.map

import es.milevik.carsharing.model.Location

class InitializeMarketErrorCallback(
    private val fragment: ZityMapFragment,
    private val market: Location
) : (Int, String?) -> Unit {
    override fun invoke(code: Int, message: String?) {
        if (fragment.isDestroyed.not()) {
            fragment.launchMarket(market)
        }
    }
}
