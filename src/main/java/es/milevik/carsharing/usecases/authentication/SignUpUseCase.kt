/*
 * Sends the collected sign-up request through the authentication service on the IO dispatcher and
 * wraps the outcome in a Result, the same way the SMS-code use case does.
 */
package es.milevik.carsharing.usecases.authentication

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.AuthenticationService
import es.milevik.carsharing.data.network.api.model.SignUpRequest
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SignUpUseCase(
    private val authenticationService: AuthenticationService = Injector.authenticationService
) {

    companion object {
        private const val TAG = "SignUpUseCase"
    }

    /**
     * Sends the data collected by the sign-up steps.
     */
    suspend fun signUp(signUpRequest: SignUpRequest): Result<Boolean> =
        withContext(Dispatchers.IO) {
            return@withContext try {
                // Success is simply this call returning. Any exception becomes a logged
                // Result.Error built by handleError, with the message defaulting to empty.
                authenticationService.signUp(signUpRequest)
                Result.Success(true)
            } catch (e: Exception) {
                Logger.e(TAG, e.message ?: "", e)
                Result.Error(handleError(e))
            }
        }
}
