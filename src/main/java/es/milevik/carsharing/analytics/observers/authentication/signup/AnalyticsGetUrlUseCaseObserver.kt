/*
 * Logs whether obtaining a bucket URL for a document type succeeded, keyed by the document type
 * and the current customer code. Success and failure use the migrate-bucket events, and failure
 * also carries the error message.
 */
package es.milevik.carsharing.analytics.observers.authentication.signup

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.GetBucketUrlCarFlowEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.usecases.authentication.GetBucketUrlUseCase

import java.util.Locale

class AnalyticsGetUrlUseCaseObserver : GetBucketUrlUseCase.Observer {

    private val analyticsEngine by lazy { Injector.analyticsEngine }
    private val customerCode get() = Injector.localStorageManager.customer.code

    /**
     * documentTypeName is lowercased with the default locale before logging, so names that differ
     * only in case report the same value; for example, Front and FRONT both become front.
     */
    override fun onGetUrlSucceeded(documentTypeName: String) {
        analyticsEngine.logGetBucketUrlEvent(
            event = AnalyticsEngine.Event.carflow_migrate_bucket_success,
            getBucketUrlCarFlowEventData = GetBucketUrlCarFlowEventData(
                documentType = documentTypeName.lowercase(Locale.getDefault()),
                customerCode = customerCode
            )
        )
    }

    /**
     * Lowercases in the same way as on success, so a success and a failure for one document type
     * share the same documentType value.
     */
    override fun onGetUrlFailed(documentTypeName: String, errorMessage: String) {
        analyticsEngine.logGetBucketUrlEvent(
            event = AnalyticsEngine.Event.carflow_migrate_bucket_fail,
            getBucketUrlCarFlowEventData = GetBucketUrlCarFlowEventData(
                documentType = documentTypeName.lowercase(Locale.getDefault()),
                customerCode = customerCode,
                error = errorMessage
            )
        )
    }

}
