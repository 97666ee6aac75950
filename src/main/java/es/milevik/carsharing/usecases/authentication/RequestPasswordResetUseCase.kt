/*
 * Asks the authentication service to send a password reset for a phone number. The outcome is
 * reported both to every registered Observer and as a Result. The work runs on the IO dispatcher,
 * and success returns Result.Success(true). Any exception is logged, passed to the observers with
 * its message and returned as Result.Error through handleError.
 */
package es.milevik.carsharing.usecases.authentication

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.AuthenticationService
import es.milevik.carsharing.data.network.api.model.ResetPasswordRequest
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RequestPasswordResetUseCase(
    private val authenticationService: AuthenticationService = Injector.authenticationService,
    private val observers: Set<Observer> = emptySet()
) {

    companion object {
        private const val TAG = "RequestSmsCodeUseCase"
    }

    interface Observer {
        fun onPasswordResetSucceeded()
        fun onPasswordResetFailed(errorMessage: String)
    }

    /**
     * Sends a reset password request for the given phone number.
     */
    suspend fun requestResetPassword(phoneNumber: String): Result<Boolean> =
        withContext(Dispatchers.IO) {
            return@withContext try {
                authenticationService.requestResetPassword(ResetPasswordRequest(phoneNumber))
                // Observers are told of success only after the service call returns without
                // throwing, and they are called on the IO dispatcher thread.
                observers.forEach { it.onPasswordResetSucceeded() }
                Result.Success(true)
            } catch (e: Exception) {
                Logger.e(TAG, e.message ?: "", e)
                // A null exception message reaches the observers as an empty string.
                observers.forEach { it.onPasswordResetFailed(e.message ?: "") }
                Result.Error(handleError(e))
            }
        }
}
