/*
 * Handles acceptance of the legal documents before a reservation. It reports the ids of accepted
 * documents to every fragment observer, then runs the continuation it was built with.
 */
package es.milevik.carsharing.map

import es.milevik.carsharing.common.ui.base.BaseMapFragment
import es.milevik.carsharing.data.network.api.bff.model.LegalDocument

class CarouselAcceptedDocumentsCallback(
    private val fragment: ZityMapFragment,
    private val onValidLegalDocuments: () -> Unit
) : (List<LegalDocument>?) -> Unit {
    override fun invoke(validLegalDocuments: List<LegalDocument>?) {
        // A null list or one with no accepted documents gives no ids. Observers are then skipped,
        // but onValidLegalDocuments still runs.
        val documents = validLegalDocuments?.filter { it.isAccept }?.map { it.id } ?: emptyList()

        if (documents.isNotEmpty()) {
            for (observer in fragment.observers) {
                observer.onRequiredActionsAccepted(
                    BaseMapFragment.Observer.RequiredActionOrigin.before_reservation,
                    documents
                )
            }
        }

        onValidLegalDocuments()
    }
}
