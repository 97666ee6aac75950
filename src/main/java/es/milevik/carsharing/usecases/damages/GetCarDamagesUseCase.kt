/*
 * Fetches the damages recorded for one car over the socket session and wraps the outcome in a
 * Result. The network wait runs on the IO dispatcher, so callers can invoke it from any coroutine.
 */
package es.milevik.carsharing.usecases.damages

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.messages.ReservationGetDamagesMessage
import es.milevik.carsharing.data.network.socket.model.CarToken
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.Damage
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetCarDamagesUseCase(private val sessionManager: SessionManager = Injector.sessionManager) {

    companion object {
        private const val TAG = "GetIncidentTypesUseCase"
    }

    suspend fun getDamages(
        carToken: String
    ): Result<List<Damage>> = withContext(Dispatchers.IO) {
        return@withContext try {
            // The car token string is wrapped in CarToken for the message. A reply that is not a
            // List fails the cast, and that exception, like any other, becomes Result.Error below.
            val damages = ReservationGetDamagesMessage(CarToken(carToken))
                .sendAndAwait(sessionManager) as List<Damage>
            Result.Success(damages)
        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "", e)
            Result.Error(handleError(e))
        }
    }

}
