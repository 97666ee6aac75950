/*
 * Logs the outcome of a document update as a success or failure event. Each event carries the
 * lowercased document type name and the current customer code, and failures also carry the error
 * message.
 */
package es.milevik.carsharing.analytics.observers.authentication.signup

import es.milevik.carsharing.analytics.AnalyticsEngine.Event
import es.milevik.carsharing.analytics.model.UpdateDocumentCarFlowEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.data.network.socket.model.DocumentType
import es.milevik.carsharing.usecases.profile.UpdateDocumentUseCase
import java.util.Locale

class AnalyticsUpdateDocumentUseCaseObserver : UpdateDocumentUseCase.Observer {

    private val analyticsEngine by lazy { Injector.analyticsEngine }

    /**
     * A getter, so the code is read from local storage on every event rather than cached.
     */
    private val customerCode: String
        get() = Injector.localStorageManager.customer.code

    override fun onUpdateDocumentSucceeded(documentType: DocumentType) {
        // Lowercased with the default locale, so a constant named ABC_DEF would be sent as
        // abc_def.
        val documentTypeName = documentType.name.toLowerCase(Locale.getDefault())
        analyticsEngine.logUpdateDocumentEvent(Event.carflow_add_document_success, UpdateDocumentCarFlowEventData(documentTypeName, customerCode))
    }

    override fun onUpdateDocumentFailed(documentType: DocumentType, errorMessage: String) {
        val documentTypeName = documentType.name.toLowerCase(Locale.getDefault())
        analyticsEngine.logUpdateDocumentEvent(Event.carflow_add_document_fail, UpdateDocumentCarFlowEventData(documentTypeName, customerCode, errorMessage))
    }

}
