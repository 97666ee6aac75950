/*
 * Asks the server to activate a reservation for a rental's vehicle, identified only by its car
 * token, and returns the rental the server sends back. Any exception is logged and turned into an
 * Error carrying both the handled message and the socket error description, with no retry.
 */
package es.milevik.carsharing.usecases.map.rental

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.messages.ReservationToActivateMessage
import es.milevik.carsharing.data.network.socket.model.ReservationRequest
import es.milevik.carsharing.data.network.socket.model.socketErrorDescription
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.Rental
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReservationToActivateUseCase(
    private val sessionManager: SessionManager =
        Injector.sessionManager,
) {
    /**
     * Runs on the IO dispatcher; only the car token of the passed rental is sent, and its other
     * fields are not merged into the result.
     */
    suspend fun reservationActivate(rental: Rental): Result<Rental> = withContext(Dispatchers.IO) {
        try {
            val reservationRequest =
                ReservationRequest(
                    carToken = rental.vehicle.carToken,
                )

            val requestMessage = ReservationToActivateMessage(reservationRequest)
            val newRental = requestMessage.sendAndAwait(sessionManager)
            Result.Success(newRental)
        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "", e)
            Result.Error(handleError(e), e.socketErrorDescription)
        }
    }

    companion object {
        private const val TAG = "ReservationToActivateUseCase"
    }
}
