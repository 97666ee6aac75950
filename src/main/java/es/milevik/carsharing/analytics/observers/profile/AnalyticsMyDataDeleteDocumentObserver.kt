/*
 * Logs an analytics event for the result of deleting a legal document from the "my_data" origin.
 * It mirrors the accept observer field for field and reports through the same success and fail
 * events. The two differ only in the action value and the car flow subtype.
 */
package es.milevik.carsharing.analytics.observers.profile

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.ModifyDocumentCarFlowEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.model.LegalDocument
import es.milevik.carsharing.usecases.profile.DeleteDocumentUseCase

class AnalyticsMyDataDeleteDocumentObserver : DeleteDocumentUseCase.Observer {

    private val analyticsEngine by lazy { Injector.analyticsEngine }
    /**
     * Lazy, so the customer record is read only when the first delete outcome is reported, and the
     * code read then is reused for every later event.
     */
    private val customerCode by lazy { Injector.localStorageManager.customer.code }
    private val origin = "my_data"
    private val action = "delete"
    /**
     * Joins the customer message type name and the DELETE_NON_MANDATORY_DOC subtype with a slash.
     */
    private val carFlow = MessageType.CUSTOMER.name + "/" + MessageSubType.DELETE_NON_MANDATORY_DOC

    override fun onDeleteDocumentSucceeded(document: LegalDocument) {
        // The location id falls back to an empty string when the document has none.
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

    override fun onDeleteDocumentFailed(document: LegalDocument, errorMessage: String) {
        // Same payload as the success case, plus the error message passed in by the use case.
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
