/*
 * Sends the customer's acceptance of a legal document through the socket session and reports the
 * outcome both to registered observers and to the caller. The request runs on the IO dispatcher.
 * After sendAndAwait returns or throws, every observer receives the success or failure callback on
 * the main thread. Only then is the Result returned, so observers always hear of the outcome
 * before the caller does.
 */
package es.milevik.carsharing.usecases.profile

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.messages.CustomerAcceptDocumentMessage
import es.milevik.carsharing.data.network.socket.model.AcceptDocument
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.LegalDocument
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AcceptDocumentUseCase(
    private val sessionManager: SessionManager = Injector.sessionManager,
    private val observers: Set<Observer> = mutableSetOf(),
) {

    interface Observer {
        fun onAcceptDocumentFailed(document: LegalDocument, errorMessage: String)
        fun onAcceptDocumentSucceeded(document: LegalDocument)
    }

    suspend fun acceptDocument(document: LegalDocument): Result<String> = withContext(Dispatchers.IO) {
        try {
            // A null locationId is sent as an empty string rather than left out of the message.
            val locationId = document.locationId ?: ""
            val message = CustomerAcceptDocumentMessage(AcceptDocument(document.id, locationId))
            val result = message.sendAndAwait(sessionManager)

            // An exception thrown by an observer here is caught below. The acceptance is then
            // reported as failed, and failure callbacks also run after the success ones already
            // delivered.
            withContext(Dispatchers.Main) {
                for (observer in observers) {
                    observer.onAcceptDocumentSucceeded(document)
                }
            }

            Result.Success(result)
        } catch (e: Exception) {
            Logger.e(TAG, e.message.orEmpty(), e)
            withContext(Dispatchers.Main) {
                for (observer in observers) {
                    // A null exception message reaches observers as an empty string.
                    observer.onAcceptDocumentFailed(document, e.message ?: "")
                }
            }
            Result.Error(e.handleError())
        }
    }

    companion object {
        private const val TAG = "AcceptDocumentUseCase"
    }
}
