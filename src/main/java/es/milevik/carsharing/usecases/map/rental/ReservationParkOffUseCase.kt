/*
 * Sends a park-off request for a rental and returns the reply as a Result. The vehicle's car and
 * device tokens and the reservation code go into a ReservationRequest. ReservationParkOffMessage
 * sends that request through the session and waits for a Rental on the IO dispatcher. Any
 * Exception is logged and turned into Result.Error.
 */
package es.milevik.carsharing.usecases.map.rental

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.message.messages.ReservationParkOffMessage
import es.milevik.carsharing.data.network.socket.model.ReservationRequest
import es.milevik.carsharing.data.network.socket.model.socketErrorDescription
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.Rental
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReservationParkOffUseCase(
    private val sessionManager: SessionManager = Injector.sessionManager
) {

    suspend fun parkOff(rental: Rental): Result<Rental> {
        // Runs on Dispatchers.IO, so the suspended send and wait do not tie up the caller's
        // dispatcher.
        return withContext(Dispatchers.IO) {
            try {
                val message: SocketMessage<ReservationRequest, Rental> = ReservationParkOffMessage(ReservationRequest(rental.vehicle.carToken, rental.vehicle.deviceToken, rental.reservation.code))

                val response: Rental = message.sendAndAwait(sessionManager)
                Result.Success(response)
            } catch (e: Exception) {
                Logger.e(TAG, e.message ?: "", e)
                // The error keeps both the handled error and the socket error description from the
                // same exception.
                Result.Error(e.handleError(), e.socketErrorDescription)
            }
        }
    }

    companion object {
        private const val TAG = "ReservationParkOffUseCase"
    }
}
