/*
 * Reports the outcome of the legal-documents API request to analytics, with origin "about" in both
 * callbacks. Success logs only the origin; failure also passes the error message through
 * unchanged.
 */
package es.milevik.carsharing.analytics.observers.about

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.ApiErrorEventData
import es.milevik.carsharing.analytics.model.OriginEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.usecases.profile.LegalDocumentsUseCase

class AnalyticsGetLegalDocumentApiObserver : LegalDocumentsUseCase.ApiObserver {

    /**
     * Lazy, so constructing the observer does not touch Injector; the engine is fetched on the
     * first callback.
     */
    private val analyticsEngine by lazy { Injector.analyticsEngine }
    private val origin = "about"

    override fun onGetDocumentsSucceeded() {
        analyticsEngine.logOriginEvent(
            event = AnalyticsEngine.Event.get_documents_success,
            originEventData = OriginEventData(origin = origin)
        )
    }

    override fun onGetDocumentsFailed(errorMessage: String) {
        analyticsEngine.logApiErrorEvent(
            event = AnalyticsEngine.Event.get_documents_fail,
            apiErrorEventData = ApiErrorEventData(origin = origin, error = errorMessage)
        )
    }

}
