/*
 * Fetches the legal documents for a location, choosing the source by login state. A logged-in
 * user's request goes over the socket session; otherwise it goes through the repository API. Each
 * path notifies its own observer set on the main thread, then returns a Result. Exceptions are
 * caught, logged and converted through handleError instead of propagating. Only socket results are
 * stamped with the requested location id.
 */
package es.milevik.carsharing.usecases.profile

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.data.network.Repository
import es.milevik.carsharing.data.network.socket.message.messages.CustomerLicenseAppMessage
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.LegalDocument
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Both observer sets default to empty, so a caller that passes none gets only the returned Result
 * and no callbacks.
 */
class GetLegalDocumentsUseCase(
    private val localStorageManager: LocalStorageManager = Injector.localStorageManager,
    private val repository: Repository = Injector.repository,
    private val sessionManager: SessionManager = Injector.sessionManager,
    private val carFlowObservers: Set<CarFlowObserver> = emptySet(),
    private val apiObservers: Set<ApiObserver> = emptySet()
) {
    companion object {
        private const val TAG = "GetLegalDocumentsUseCase"
    }

    /**
     * Notified only by the logged-in socket path.
     */
    interface CarFlowObserver {
        fun onGetDocumentsSucceeded()
        fun onGetDocumentsFailed(errorMessage: String)
    }

    /**
     * Notified only by the logged-out API path.
     */
    interface ApiObserver {
        fun onGetDocumentsSucceeded()
        fun onGetDocumentsFailed(errorMessage: String)
    }

    suspend fun getLegalDocuments(locationId: String): Result<List<LegalDocument>> = withContext(Dispatchers.IO) {
        // isUserLoggedIn is read once per call, so each call uses exactly one source and notifies
        // exactly one observer set.
        return@withContext if (localStorageManager.isUserLoggedIn) {
            this@GetLegalDocumentsUseCase.getLoggedLegalDocuments(LocationId(locationId))
        } else {
            this@GetLegalDocumentsUseCase.getNotLoggedLegalDocuments(LocationId(locationId))
        }
    }

    private suspend fun getLoggedLegalDocuments(locationId: LocationId): Result<List<LegalDocument>> = withContext(Dispatchers.IO) {
        return@withContext try {
            Logger.d(TAG, "Getting legal document from socket.")
            val getLegalDocumentsResponse =
                CustomerLicenseAppMessage(locationId).sendAndAwait(sessionManager, true)
            // Callbacks run on Dispatchers.Main and complete before the result is built, so
            // observers hear of success before the caller receives the data.
            withContext(Dispatchers.Main) {
                carFlowObservers.forEach { it.onGetDocumentsSucceeded() }
            }
            // The socket response is tagged with the plain string id that was wrapped in
            // LocationId.
            return@withContext Result.Success(data = getLegalDocumentsResponse.processLegalDocuments(locationId.locationId))
        } catch (e: Exception) {
            Logger.e(TAG, e.message.orEmpty(), e)
            withContext(Dispatchers.Main) {
                // Observers receive only the raw exception message, while the caller gets the
                // error mapped by handleError.
                carFlowObservers.forEach { it.onGetDocumentsFailed(e.message.orEmpty()) }
            }
            return@withContext Result.Error(handleError(e))
        }
    }

    private suspend fun getNotLoggedLegalDocuments(locationId: LocationId): Result<List<LegalDocument>> = withContext(Dispatchers.IO) {
        return@withContext try {
            Logger.d(TAG, "Getting legal document from API.")
            val legalDocuments = repository.getLegalDocuments(locationId)
            withContext(Dispatchers.Main) {
                apiObservers.forEach { it.onGetDocumentsSucceeded() }
            }
            // Unlike the socket path, these documents are returned without being stamped with the
            // location id.
            Result.Success(data = legalDocuments)
        } catch (e: Exception) {
            Logger.e(TAG, e.message.orEmpty(), e)
            withContext(Dispatchers.Main) {
                apiObservers.forEach { it.onGetDocumentsFailed(e.message.orEmpty()) }
            }
            return@withContext Result.Error(handleError(e))
        }
    }

    // Tags every document with the location it was requested for
    private fun List<LegalDocument>.processLegalDocuments(locationId: String): List<LegalDocument> = map { legalDocument ->
        legalDocument.copy(
            locationId = locationId
        )
    }
}
