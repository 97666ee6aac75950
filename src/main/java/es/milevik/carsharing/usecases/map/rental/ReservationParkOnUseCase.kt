/*
 * Sends a park-on request for a rental and returns the server's Rental as a Result. It builds the
 * same ReservationRequest as park-off from the vehicle's car and device tokens and the reservation
 * code, but sends it through ReservationParkOnMessage. The send and wait run on Dispatchers.IO.
 */
package es.milevik.carsharing.usecases.map.rental

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.message.messages.ReservationParkOnMessage
import es.milevik.carsharing.data.network.socket.model.ReservationRequest
import es.milevik.carsharing.data.network.socket.model.socketErrorDescription
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.Rental
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReservationParkOnUseCase(
    private val sessionManager: SessionManager = Injector.sessionManager
) {

    suspend fun parkOn(rental: Rental): Result<Rental> {
        return withContext(Dispatchers.IO) {
            try {
                val message: SocketMessage<ReservationRequest, Rental> = ReservationParkOnMessage(ReservationRequest(rental.vehicle.carToken, rental.vehicle.deviceToken, rental.reservation.code))

                // Suspends until the reply arrives through sessionManager. The response is typed
                // as a non-null Rental, so a failure reaches the catch below as an exception, not
                // as a null.
                val response: Rental = message.sendAndAwait(sessionManager)
                Result.Success(response)
            } catch (e: Exception) {
                Logger.e(TAG, e.message ?: "", e)
                // The handled error and the socket error description both come from the caught
                // exception.
                Result.Error(e.handleError(), e.socketErrorDescription)
            }
        }
    }

    companion object {
        private const val TAG = "ReservationParkOnUseCase"
    }
}
