/*
 * Closes a reservation while parked. The vehicle's car and device tokens, the reservation code and
 * optional end-trip parking data go into a ReservationRequest. ReservationParkOnClosedMessage
 * sends it through the session and waits on the IO dispatcher. The reply is a
 * ReservationCloseResponse rather than a Rental, wrapped in Result.Success. Any Exception is
 * logged and returned as Result.Error.
 */
package es.milevik.carsharing.usecases.map.rental

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.message.messages.ReservationParkOnClosedMessage
import es.milevik.carsharing.data.network.socket.model.EndTripParkingData
import es.milevik.carsharing.data.network.socket.model.ReservationCloseResponse
import es.milevik.carsharing.data.network.socket.model.ReservationRequest
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.Rental
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReservationParkOnCloseUseCase(
    private val sessionManager: SessionManager = Injector.sessionManager
) {

    /**
     * endTripParkingData defaults to null, so callers without parking data build the same request
     * with that field left null.
     */
    suspend fun parkOnClose(rental: Rental, endTripParkingData: EndTripParkingData? = null): Result<ReservationCloseResponse> {
        return withContext(Dispatchers.IO) {
            try {
                val message: SocketMessage<ReservationRequest, ReservationCloseResponse> = ReservationParkOnClosedMessage(ReservationRequest(rental.vehicle.carToken, rental.vehicle.deviceToken, rental.reservation.code, endTripParkingData = endTripParkingData))

                val response: ReservationCloseResponse = message.sendAndAwait(sessionManager)
                Result.Success(response)
            } catch (e: Exception) {
                Logger.e(TAG, e.message ?: "", e)
                // Unlike the park-on and park-off calls, this error carries only the handled
                // error, with no socket error description.
                Result.Error(e.handleError())
            }
        }
    }

    companion object {
        private const val TAG = "ReservationParkOnUseCase"
    }
}
