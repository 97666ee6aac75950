/*
 * Logs one analytics event when a captured document is sent during registration, recording only
 * the document's type.
 */
package es.milevik.carsharing.analytics.observers.authentication.signup

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.DocumentValidationEventData
import es.milevik.carsharing.authentication.signup.DocumentCaptureActivity
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.data.network.socket.model.DocumentType

import java.util.Locale

class AnalyticsDocumentCaptureObserver : DocumentCaptureActivity.Observer {

    private val analyticsEngine by lazy { Injector.analyticsEngine }

    override fun onDocumentSent(documentType: DocumentType) {
        analyticsEngine.logDocumentValidationEvent(
            event = AnalyticsEngine.Event.register_step_6_doc_sent,
            documentValidationEventData = DocumentValidationEventData(documentType = documentType.name.lowercase(Locale.getDefault()))
        )
    }

}
