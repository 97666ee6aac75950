/*
 * Cancels a reservation over the socket session, on the IO dispatcher. It builds a request from
 * the vehicle's car and device tokens, the reservation code and an optional cancellation reason,
 * then returns the Reservation the server sends back. Any exception is logged and returned as
 * Error.
 */
package es.milevik.carsharing.usecases.map.rental

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.messages.ReservationCancelMessage
import es.milevik.carsharing.data.network.socket.model.CancellationReason
import es.milevik.carsharing.data.network.socket.model.ReservationRequest
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.Rental
import es.milevik.carsharing.model.Reservation
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReservationCancelUseCase(private val sessionManager: SessionManager = Injector.sessionManager) {

    companion object {
        private const val TAG = "ReservationCancelUseCase"
    }

    /**
     * The reason defaults to null, so callers can cancel without giving one.
     */
    suspend fun reservationCancel(rental: Rental, cancellationReason: CancellationReason? = null): Result<Reservation> = withContext(Dispatchers.IO) {
        return@withContext try {
            // With no reason, the fourth request field is null; otherwise it holds the reason's
            // apiType.
            val messageRequest = ReservationRequest(
                rental.vehicle.carToken,
                rental.vehicle.deviceToken,
                rental.reservation.code,
                cancellationReason?.apiType
            )
            val reservationCancelMessage = ReservationCancelMessage(messageRequest)
            val reservation = reservationCancelMessage.sendAndAwait(sessionManager)
            Result.Success(reservation)

        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "", e)
            // Unlike activation, the error carries no socket error description, only the mapped
            // error.
            Result.Error(handleError(e))
        }
    }

}
