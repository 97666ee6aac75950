/*
 * Activates an existing reservation over the socket session, on the IO dispatcher. It builds a
 * request from the vehicle's car and device tokens and the reservation code, then returns the
 * Rental sent back in reply. Failures are logged and returned as Error with a socket error
 * description attached.
 */
package es.milevik.carsharing.usecases.map.rental

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.messages.ReservationActivateMessage
import es.milevik.carsharing.data.network.socket.model.ReservationRequest
import es.milevik.carsharing.data.network.socket.model.socketErrorDescription
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.Rental
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReservationActivateUseCase(private val sessionManager: SessionManager = Injector.sessionManager) {

    companion object {
        private const val TAG = "ReservationActivateUseCase"
    }

    suspend fun reservationActivate(rental: Rental): Result<Rental> = withContext(Dispatchers.IO) {
        return@withContext try {

            val messageRequest =
                ReservationRequest(rental.vehicle.carToken, rental.vehicle.deviceToken, rental.reservation.code)
            val reservationActivateMessage = ReservationActivateMessage(messageRequest)
            // This local shadows the parameter, so Success holds the server's Rental, not the one
            // passed in.
            val rental = reservationActivateMessage.sendAndAwait(sessionManager)
            Result.Success(rental)

        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "", e)
            // The description from socketErrorDescription goes along with the mapped error, which
            // the cancel use case doesn't attach.
            Result.Error(handleError(e), e.socketErrorDescription)
        }
    }

}
