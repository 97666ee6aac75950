/*
 * Handles acceptance of legal documents on map entry. Accepted ids are reported to the observers
 * with the map_enter origin, and the market is then launched unless the fragment is destroyed.
 */
package es.milevik.carsharing.map

import es.milevik.carsharing.common.ui.base.BaseMapFragment
import es.milevik.carsharing.data.network.api.bff.model.LegalDocument
import es.milevik.carsharing.model.Location

class InitializeMarketAcceptedCallback(
    private val fragment: ZityMapFragment,
    private val market: Location
) : (List<LegalDocument>?) -> Unit {
    override fun invoke(docs: List<LegalDocument>?) {
        // Null input or no accepted documents gives an empty list. Observers are skipped, but the
        // market is still launched.
        val validDocuments = docs?.filter { it.isAccept }?.map { it.id } ?: emptyList()

        if (validDocuments.isNotEmpty()) {
            for (observer in fragment.observers) {
                observer.onRequiredActionsAccepted(
                    BaseMapFragment.Observer.RequiredActionOrigin.map_enter,
                    validDocuments
                )
            }
        }

        if (fragment.isDestroyed.not()) {
            fragment.launchMarket(market)
        }
    }
}
