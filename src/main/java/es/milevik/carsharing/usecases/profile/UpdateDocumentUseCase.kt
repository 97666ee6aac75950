/*
 * Sends one customer document to the server as an add-or-update socket message on the IO
 * dispatcher and waits for the reply. The outcome goes out two ways: it is returned as a Result,
 * and each registered Observer is told on the main dispatcher. Observers default to an empty set,
 * so a caller can rely on the Result alone.
 */
package es.milevik.carsharing.usecases.profile

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.messages.CustomerAddOrUpdateDocumentsMessage
import es.milevik.carsharing.data.network.socket.model.Document
import es.milevik.carsharing.data.network.socket.model.DocumentType
import es.milevik.carsharing.data.network.socket.model.DocumentUpdate
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateDocumentUseCase(
    private val sessionManager: SessionManager = Injector.sessionManager,
    private val observers: Set<Observer> = emptySet(),
) {
    /**
     * Callbacks run on Dispatchers.Main. A failure gets an empty message when the server reply is
     * not a success, or the exception message when the call threw.
     */
    interface Observer {
        fun onUpdateDocumentSucceeded(documentType: DocumentType)

        fun onUpdateDocumentFailed(
            documentType: DocumentType,
            errorMessage: String,
        )
    }

    /**
     * Returns Success(false) when the reply is missing or its first entry failed, and
     * Success(true) when that entry succeeded. Error is returned only when an exception is thrown.
     */
    suspend fun updateDocument(
        customer: String,
        documentType: DocumentType,
        documentUrl: String,
        documentFlashUrl: String,
        countryCode: String,
        format: String,
    ): Result<Boolean> =
        withContext(Dispatchers.IO) {
            try {
                // The message carries a list of documents, but this call always wraps exactly one.
                val documentUpdate =
                    DocumentUpdate(
                        customerCode = customer,
                        documents =
                            listOf(
                                Document(
                                    type = documentType,
                                    url = documentUrl,
                                    flashUrl = documentFlashUrl,
                                    countryCode = countryCode,
                                    format = format,
                                ),
                            ),
                    )

                val socketMessage = CustomerAddOrUpdateDocumentsMessage(documentUpdate)
                // The reply holds a response list; only its first element is inspected below.
                val response = socketMessage.sendAndAwait(sessionManager = sessionManager)

                // Observers are told the update succeeded only when the reply's first entry is a
                // success; otherwise they are told it failed.
                val isSuccess = response.response.firstOrNull()?.isSuccess == true
                withContext(Dispatchers.Main) {
                    if (isSuccess) {
                        observers.forEach { it.onUpdateDocumentSucceeded(documentType) }
                    } else {
                        observers.forEach { it.onUpdateDocumentFailed(documentType, "") }
                    }
                }

                return@withContext Result.Success(isSuccess)
            } catch (ex: Exception) {
                // Observers still receive a failure after the error is logged, so their state
                // matches the returned Error.
                Logger.e(TAG, ex.message.orEmpty(), ex)

                withContext(Dispatchers.Main) {
                    observers.forEach { it.onUpdateDocumentFailed(documentType, ex.message.orEmpty()) }
                }

                // handleError maps the exception into the error value the Result carries.
                return@withContext Result.Error(ex.handleError())
            }
        }

    companion object {
        private const val TAG = "UpdateDocumentUseCase"
    }
}
