/*
 * Fetches a Braintree client token through the socket session on the IO dispatcher and returns it
 * wrapped in a Result. Every registered Observer hears about the outcome on the main dispatcher
 * before the Result is returned. On success this happens after the response arrives; on failure it
 * happens after the exception is logged.
 */
package es.milevik.carsharing.usecases.profile

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.data.network.socket.message.messages.BraintreeClientTokenMessage
import es.milevik.carsharing.data.network.socket.model.BraintreeClientTokenResponse
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetBraintreeClientTokenUseCase(private val sessionManager: SessionManager = Injector.sessionManager,
                                     private val localStorageManager: LocalStorageManager = Injector.localStorageManager,
                                     private val observers: Set<Observer> = mutableSetOf()) {

    interface Observer {
        fun onGetClientTokenSucceeded()
        fun onGetClientTokenFailed(errorMessage: String)
    }

    suspend fun getToken(): Result<String> = withContext(Dispatchers.IO) {
        try {

            // If the response is any other type, this cast throws, and the catch block reports it
            // as a failure.
            val res = BraintreeClientTokenMessage().sendAndAwait(sessionManager) as BraintreeClientTokenResponse

            withContext(Dispatchers.Main) {
                observers.forEach { it.onGetClientTokenSucceeded() }
            }

            return@withContext Result.Success(res.clientToken)

        } catch (error: Exception) {
            // A null exception message is logged, and passed to observers, as an empty string.
            Logger.e(TAG, error.message ?: "", error)
            // Failure callbacks are switched to the main dispatcher, like the success path.
            withContext(Dispatchers.Main) {
                observers.forEach { it.onGetClientTokenFailed(error.message ?: "") }
            }
            return@withContext Result.Error(error.handleError())
        }
    }

    companion object {
        private const val TAG = "GetBraintreeClientTokenUseCase"
    }

}
