/*
 * Fetches one page of the user's closed trips over the socket session and wraps the outcome in a
 * Result. getMyTravels switches to the IO dispatcher, builds a TripsRequest, sends it through
 * ReservationTripListMessage and suspends until the reply arrives. Any exception is logged under
 * TAG and returned as Result.Error instead of being thrown.
 */
package es.milevik.carsharing.usecases.profile

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.messages.ReservationTripListMessage
import es.milevik.carsharing.data.network.socket.model.TripsRequest
import es.milevik.carsharing.data.network.socket.model.TripsResponse
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.ReservationState
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetMyTravelsUseCase(
    private val sessionManager: SessionManager = Injector.sessionManager
) {
    companion object {
        private const val TAG = "GetMyTravelsUseCase"
    }

    suspend fun getMyTravels(
        page: Int,
        pageSize: Int
    ): Result<TripsResponse> =withContext(Dispatchers.IO) {
        try {
            // page and pageSize go into the request unchanged, with no range check here. The state
            // filter is always the string form of ReservationState.CLOSED, so callers cannot ask
            // for other states.
            val request = TripsRequest(
                page = page,
                limit = pageSize,
                reservationState = ReservationState.CLOSED.toString()
            )

            // Enviamos el mensaje y automáticamente recibimos la respuesta
            val response = ReservationTripListMessage(request)
                .sendAndAwait(sessionManager)

            Result.Success(response)
        } catch (e: Exception) {
            // If the exception has no message, orEmpty passes an empty string to the logger.
            Logger.e(TAG, e.message.orEmpty(), e)
            Result.Error(e.handleError())
        }

    }
}
