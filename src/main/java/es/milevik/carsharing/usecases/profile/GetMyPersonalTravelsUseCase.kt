/*
 * Fetches one page of closed trips from the personal trip list over the socket session.
 * getMyTravels moves to the IO dispatcher and builds a TripsRequest from the page, the page size
 * (sent as the limit) and the CLOSED reservation state. It wraps the request in a
 * ReservationPersonalTripListMessage and suspends on sendAndAwait through the injected
 * SessionManager. Any exception is logged under TAG and turned into Result.Error by handleError,
 * so callers get a Result instead of an exception.
 */
package es.milevik.carsharing.usecases.profile

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.message.messages.ReservationPersonalTripListMessage
import es.milevik.carsharing.data.network.socket.model.TripsRequest
import es.milevik.carsharing.data.network.socket.model.TripsResponse
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.ReservationState
import es.milevik.carsharing.usecases.handleError

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetMyPersonalTravelsUseCase(
    private val sessionManager: SessionManager = Injector.sessionManager,
) {

    companion object {
        private const val TAG = "GetMyPersonalTravelsUseCase"
    }

    /**
     * page and pageSize are passed through unchecked, and the state filter is fixed, so this
     * method can only ask for CLOSED reservations.
     */
    suspend fun getMyTravels(page: Int, pageSize: Int): Result<TripsResponse> = withContext(Dispatchers.IO) {
        try {
            // 1. Prepare request
            val messageRequest = TripsRequest(
                page = page,
                limit = pageSize,
                reservationState = ReservationState.CLOSED.toString()
            )
            val fetchMyTravelsMessage: SocketMessage<TripsRequest, TripsResponse> = ReservationPersonalTripListMessage(messageRequest)

            // 2. Send request
            val response: TripsResponse = fetchMyTravelsMessage.sendAndAwait(sessionManager)

            // 3. Return success
            return@withContext Result.Success(response)

        } catch (e: Exception) {
            // A null exception message is replaced so the logger still gets a String, and the
            // exception object is still passed along.
            Logger.e(TAG, e.message ?: "", e)
            return@withContext Result.Error(handleError(e))
        }
    }
}
