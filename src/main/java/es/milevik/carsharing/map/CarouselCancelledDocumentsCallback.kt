/*
 * Handles a cancel before a reservation. It reports documents that are already accepted as
 * cancelled to the observers, then turns off the fragment's loading state.
 */
package es.milevik.carsharing.map

import es.milevik.carsharing.common.ui.base.BaseMapFragment
import es.milevik.carsharing.data.network.api.bff.model.LegalDocument

class CarouselCancelledDocumentsCallback(
    private val pendingLegalDocuments: List<LegalDocument>,
    private val fragment: ZityMapFragment
) : () -> Unit {
    override fun invoke() {
        val validDocuments = pendingLegalDocuments.filter { it.isAccept }.map { it.id }

        if (validDocuments.isNotEmpty()) {
            for (observer in fragment.observers) {
                observer.onRequiredActionsCancelled(
                    BaseMapFragment.Observer.RequiredActionOrigin.before_reservation,
                    validDocuments
                )
            }
        }

        // This runs whether or not any observer was notified, and ends the loading turned on by
        // checkLegalDocumentsUpdate.
        fragment.setLoading(false)
    }
}
