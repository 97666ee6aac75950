/*
 * Loads the incident types the server offers, maps each reply to a known IncidentType and returns
 * them as a Result. The request runs on the IO dispatcher. On success or failure, the optional
 * observers are told on the main dispatcher before the Result is returned, so listeners hear first
 * and the caller gets the data after.
 */
package es.milevik.carsharing.usecases.damages

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.messages.GetIncidentTypesMessage
import es.milevik.carsharing.data.network.socket.model.IncidentTypeResponse
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.IncidentType
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetIncidentTypesUseCase(
    private val sessionManager: SessionManager = Injector.sessionManager,
    private val observers: Set<Observer> = setOf()
) {

    interface Observer {
        fun onGetIncidentTypesSucceeded()
        fun onGetIncidentTypesFailed(errorMessage: String)
    }

    companion object {
        private const val TAG = "GetIncidentTypesUseCase"
    }

    suspend fun getIncidentTypes(): Result<List<IncidentType>> = withContext(Dispatchers.IO) {
        return@withContext try {
            val incidentTypes = GetIncidentTypesMessage()
                .sendAndAwait(sessionManager) as List<IncidentTypeResponse>
            // Matching is by value and keeps reply order. For example, replies carrying two known
            // values and one unknown value yield a two-element list in that order, and repeated
            // values stay repeated.
            val incidentTypesList = mutableListOf<IncidentType>()
            // Unknown incident type values are skipped
            incidentTypes.forEach{ incidentTypeResponse ->
                IncidentType.entries.firstOrNull { it.value == incidentTypeResponse.incidentType }
                    ?.let { incidentType -> incidentTypesList.add(incidentType)}
            }
            // Observers are notified even when every value was unknown and the list is empty. An
            // exception thrown by a callback here falls into the catch, so the failure callbacks
            // then run too.
            withContext(Dispatchers.Main) {
                observers.forEach { it.onGetIncidentTypesSucceeded() }
            }
            Result.Success(incidentTypesList)
        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "", e)
            withContext(Dispatchers.Main) {
                // A missing exception message is passed on as an empty string.
                observers.forEach { it.onGetIncidentTypesFailed(e.message ?: "") }
            }
            Result.Error(handleError(e))
        }
    }

}
