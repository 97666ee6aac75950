/*
 * Requests a virtual key for the current reservation over the socket session, on the IO
 * dispatcher. Any exception is logged and turned into Result.Error through handleError.
 */
package es.milevik.carsharing.usecases.map.rental.ota

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.messages.ReservationVirtualKeyMessage
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReservationVirtualKeyUseCase(
    private val sessionManager: SessionManager = Injector.sessionManager
) {

    suspend fun requestVirtualKey(): Result<Boolean> = withContext(Dispatchers.IO) {
        try {
            val message = ReservationVirtualKeyMessage()
            message.sendAndAwait(sessionManager)
            // Any value sendAndAwait returns is unused here. Success(true) only means the call
            // finished without throwing, and failures come back as Result.Error, never as
            // Success(false).
            Result.Success(true)
        } catch (e: Exception) {
            Logger.e(TAG, e.message.orEmpty(), e)
            Result.Error(e.handleError())
        }
    }

    companion object {
        private const val TAG = "ReservationVirtualKeyUseCase"
    }
}
