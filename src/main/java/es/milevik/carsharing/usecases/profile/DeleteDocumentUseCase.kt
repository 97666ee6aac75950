/*
 * Sends a delete request for one legal document over the socket session on the IO dispatcher and
 * waits for the reply. It reports the outcome two ways: as the returned Result and through the
 * observers given at construction. Any exception is logged and turned into an error Result through
 * handleError. Observers hear of the failure with the exception message.
 */
package es.milevik.carsharing.usecases.profile

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.messages.CustomerDeleteDocumentMessage
import es.milevik.carsharing.data.network.socket.model.DocumentId
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.LegalDocument
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteDocumentUseCase(
        private val sessionManager: SessionManager = Injector.sessionManager,
        private val observers: Set<Observer> = emptySet()
) {

    companion object {
        private const val TAG = "DeleteDocumentUseCase"
    }

    interface Observer {
        fun onDeleteDocumentSucceeded(document: LegalDocument)
        fun onDeleteDocumentFailed(document: LegalDocument, errorMessage: String)
    }

    /**
     * Observers get the success callback whenever sendAndAwait returns, even if the reply's
     * isDeleted is false. Only the returned Result carries that flag.
     */
    suspend fun deleteDocument(document: LegalDocument): Result<Boolean> {
        return withContext(Dispatchers.IO) {
            try {

                val customerDeleteDocumentMessage = CustomerDeleteDocumentMessage(DocumentId(document.id))
                val result = customerDeleteDocumentMessage.sendAndAwait(sessionManager)

                // Observers are notified on the main thread
                withContext(Dispatchers.Main) {
                    observers.forEach { it.onDeleteDocumentSucceeded(document) }
                }
                Result.Success(result.isDeleted)

            } catch (e: Exception) {
                // A null exception message becomes an empty string, both in the log and in the
                // message passed to observers.
                Logger.e(TAG, e.message ?: "", e)
                withContext(Dispatchers.Main) {
                    observers.forEach { it.onDeleteDocumentFailed(document, e.message ?: "") }
                }
                Result.Error(handleError(e))
            }
        }
    }
}
