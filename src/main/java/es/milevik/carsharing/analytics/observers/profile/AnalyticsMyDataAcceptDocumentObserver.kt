/*
 * Logs an analytics event for the result of accepting a legal document from the "my_data" origin.
 * The accept use case calls one of the two observer callbacks. Each callback builds the same event
 * data from the fixed fields, the customer code and the document, and adds the error text only on
 * failure.
 */
package es.milevik.carsharing.analytics.observers.profile

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.ModifyDocumentCarFlowEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.model.LegalDocument
import es.milevik.carsharing.usecases.profile.AcceptDocumentUseCase

class AnalyticsMyDataAcceptDocumentObserver : AcceptDocumentUseCase.Observer {

    private val analyticsEngine by lazy { Injector.analyticsEngine }
    /**
     * Resolved on the first callback rather than at construction, then kept, so this instance does
     * not pick up a later change of the stored customer.
     */
    private val customerCode by lazy { Injector.localStorageManager.customer.code }
    private val origin = "my_data"
    private val action = "accept"
    /**
     * Joins the customer message type name and the accept-document subtype with a slash, once per
     * instance.
     */
    private val carFlow = MessageType.CUSTOMER.name + "/" + MessageSubType.ACCEPT_DOCUMENT

    override fun onAcceptDocumentSucceeded(document: LegalDocument) {
        // A null location id is sent as an empty string.
        analyticsEngine.logModifyDocumentCarFlowEvent(
            event = AnalyticsEngine.Event.carflow_accept_delete_document_success,
            modifyDocumentCarFlowEventData = ModifyDocumentCarFlowEventData(
                origin = origin,
                customerCode = customerCode,
                carflow = carFlow,
                action = action,
                documentId = document.id,
                locationId = document.locationId ?: ""
            )
        )
    }

    override fun onAcceptDocumentFailed(document: LegalDocument, errorMessage: String) {
        // Uses the same fail event as the delete observer, so only the action and car flow values
        // tell the two apart.
        analyticsEngine.logModifyDocumentCarFlowEvent(
            event = AnalyticsEngine.Event.carflow_accept_delete_document_fail,
            modifyDocumentCarFlowEventData = ModifyDocumentCarFlowEventData(
                origin = origin,
                customerCode = customerCode,
                carflow = carFlow,
                action = action,
                documentId = document.id,
                locationId = document.locationId ?: "",
                error = errorMessage
            )
        )
    }
}
