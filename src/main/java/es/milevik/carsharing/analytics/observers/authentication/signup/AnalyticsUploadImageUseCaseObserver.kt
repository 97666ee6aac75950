/*
 * Turns image upload results into document validation events, sending the lowercased document type
 * name and, on failure, the error message.
 */
package es.milevik.carsharing.analytics.observers.authentication.signup

import es.milevik.carsharing.analytics.AnalyticsEngine.Event
import es.milevik.carsharing.analytics.model.DocumentValidationEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.usecases.authentication.UploadImageUseCase
import java.util.Locale

class AnalyticsUploadImageUseCaseObserver : UploadImageUseCase.Observer {

    private val analyticsEngine by lazy { Injector.analyticsEngine }

    override fun onUploadImageSucceeded(documentTypeName: String) {
        // The name arrives as a plain string and is lowercased here with the default locale before
        // logging.
        analyticsEngine.logDocumentValidationEvent(Event.fb_storage_upload_file_success, DocumentValidationEventData(documentTypeName.toLowerCase(Locale.getDefault())))
    }

    override fun onUploadImageFailed(documentTypeName: String, errorMessage: String) {
        // Failure adds the error message after the same lowercased name.
        analyticsEngine.logDocumentValidationEvent(Event.fb_storage_upload_file_fail, DocumentValidationEventData(documentTypeName.toLowerCase(Locale.getDefault()), errorMessage))
    }

}
