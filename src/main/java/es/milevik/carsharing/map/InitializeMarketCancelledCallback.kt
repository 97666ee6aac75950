/*
 * Handles a cancel of the legal documents popup on map entry. Documents already accepted are
 * reported as cancelled with the map_enter origin, and the market is launched anyway.
 */
package es.milevik.carsharing.map

import es.milevik.carsharing.common.ui.base.BaseMapFragment
import es.milevik.carsharing.data.network.api.bff.model.LegalDocument
import es.milevik.carsharing.model.Location

class InitializeMarketCancelledCallback(
    private val pendingLegalDocuments: List<LegalDocument>,
    private val fragment: ZityMapFragment,
    private val market: Location
) : () -> Unit {
    override fun invoke() {
        val validDocuments = pendingLegalDocuments.filter { it.isAccept }.map { it.id }

        if (validDocuments.isNotEmpty()) {
            for (observer in fragment.observers) {
                observer.onRequiredActionsCancelled(
                    BaseMapFragment.Observer.RequiredActionOrigin.map_enter,
                    validDocuments
                )
            }
        }

        // Cancelling does not block map entry. This check only keeps the market from launching on
        // a destroyed fragment.
        if (fragment.isDestroyed.not()) {
            fragment.launchMarket(market)
        }
    }
}
