/*
 * Reports the car-flow variant of the legal-documents request to analytics. Both callbacks build
 * the same event data from origin "about" and the customer code, and only failure adds the error
 * message. The event name is what tells success from failure.
 */
package es.milevik.carsharing.analytics.observers.about

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.GetDocumentsCarFlowEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.usecases.profile.LegalDocumentsUseCase

class AnalyticsGetLegalDocumentCarFlowObserver : LegalDocumentsUseCase.CarFlowObserver {

    private val analyticsEngine by lazy { Injector.analyticsEngine }
    /**
     * Read lazily and then cached, so every event from one instance carries the code seen on its
     * first callback. The signup observers instead use a getter that reads it on every event.
     */
    private val customerCode by lazy { Injector.localStorageManager.customer.code }
    private val origin = "about"

    override fun onGetDocumentsSucceeded() {
        analyticsEngine.logGetDocumentsCarFlowEvent(
            event = AnalyticsEngine.Event.carflow_get_documents_success,
            getDocumentsCarFlowEventData = GetDocumentsCarFlowEventData(
                origin = origin,
                customerCode = customerCode
            )
        )
    }

    override fun onGetDocumentsFailed(errorMessage: String) {
        analyticsEngine.logGetDocumentsCarFlowEvent(
            event = AnalyticsEngine.Event.carflow_get_documents_fail,
            getDocumentsCarFlowEventData = GetDocumentsCarFlowEventData(
                origin = origin,
                customerCode = customerCode,
                error = errorMessage)
        )
    }

}
