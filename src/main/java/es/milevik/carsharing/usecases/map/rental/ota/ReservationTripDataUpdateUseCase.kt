/*
 * Sends a trip data update over the socket session, waits for the reply and returns its list of
 * responses as a Result. The work runs on the IO dispatcher. Any exception is logged and mapped
 * through handleError into Result.Error rather than being thrown to the caller.
 */
package es.milevik.carsharing.usecases.map.rental.ota

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.messages.ReservationTripDataUpdateMessage
import es.milevik.carsharing.data.network.socket.model.Response
import es.milevik.carsharing.data.network.socket.model.TripDataUpdate
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReservationTripDataUpdateUseCase(
    private val sessionManager: SessionManager = Injector.sessionManager
) {
    companion object {
        private const val TAG = "ReservationTripDataUpdateUseCase"
    }

    suspend fun updateTripData(tripDataUpdate: TripDataUpdate):
            Result<List<Response>> {
        return withContext(Dispatchers.IO) {
            try {
                val msg = ReservationTripDataUpdateMessage(tripDataUpdate)
                val response = msg.sendAndAwait(sessionManager, true)
                Result.Success(response.responses)
            } catch (e: Exception) {
                // A null exception message is logged as an empty string, so the stack trace is
                // still recorded.
                Logger.e(TAG, e.message ?: "", e)
                Result.Error(e.handleError())
            }
        }
    }
}
