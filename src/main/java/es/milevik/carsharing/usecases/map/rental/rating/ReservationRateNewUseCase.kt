/*
 * Builds a rating for a reservation, sends it over the socket session and waits for the resulting
 * Reservation, which it returns wrapped in a Result. It runs on the IO dispatcher. A failure is
 * logged and returned as Result.Error, carrying both the handled error and the socket error
 * description.
 */
package es.milevik.carsharing.usecases.map.rental.rating

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.messages.ReservationRateMessage
import es.milevik.carsharing.data.network.socket.model.ReservationRate
import es.milevik.carsharing.data.network.socket.model.socketErrorDescription
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.Reservation
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReservationRateNewUseCase(
    private val sessionManager: SessionManager = Injector.sessionManager
) {
    companion object {
        private const val TAG = "ReservationRateNewUseCase"
    }

    suspend fun reservationRate(
        reservationCode: String,
        rating: Float,
        ratingReasons: List<String>,
        comments: String
    ):
            Result<Reservation> {
        return withContext(Dispatchers.IO) {
            try {
                // The rating is truncated toward zero before it is sent as text, so 4.7 becomes
                // "4" and any fraction is dropped.
                val reservationRate = ReservationRate(reservationCode, rating.toInt().toString(), ratingReasons, comments)
                val reservationRateMessage = ReservationRateMessage(reservationRate)
                val reservation = reservationRateMessage.sendAndAwait(sessionManager)
                Result.Success(reservation)
            } catch (e: Exception) {
                Logger.e(TAG, e.message ?: "", e)
                // The error also carries socketErrorDescription taken from the exception, which
                // the trip update use case does not pass on.
                Result.Error(e.handleError(), e.socketErrorDescription)
            }
        }
    }
}
