/*
 * Requests one page of the user's business trips in the CLOSED reservation state, on the IO
 * dispatcher. A request is built from the caller's page and size, sent through the session
 * manager, and the reply is cast to TripsResponse. Any exception, including a failed cast, is
 * logged and turned into Result.Error.
 */
package es.milevik.carsharing.usecases.profile

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.message.messages.ReservationBusinessTripListMessage
import es.milevik.carsharing.data.network.socket.model.TripsRequest
import es.milevik.carsharing.data.network.socket.model.TripsResponse
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.ReservationState
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetMyBusinessTravelsUseCase(
    private val sessionManager: SessionManager = Injector.sessionManager
) {

    suspend fun getMyTravels(page: Int, pageSize: Int): Result<TripsResponse> = withContext(Dispatchers.IO) {
        try {
            // pageSize is sent as the request's limit. The state filter is fixed to CLOSED here,
            // so this method never asks for trips in any other reservation state.
            val tripsRequest = TripsRequest(page = page, limit = pageSize,reservationState = ReservationState.CLOSED.toString())
            val message: SocketMessage<TripsRequest, TripsResponse> = ReservationBusinessTripListMessage(tripsRequest)
            val response = message.sendAndAwait(sessionManager) as TripsResponse
            return@withContext Result.Success(response)
        } catch (error: Exception) {
            Logger.e(TAG, error.message ?: "", error)
            return@withContext Result.Error(error.handleError())
        }
    }

    companion object {
        private const val TAG = "GetMyBusinessTravelUseCase"
    }
}
