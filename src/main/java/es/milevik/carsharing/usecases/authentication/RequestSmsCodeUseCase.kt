/*
 * Asks the authentication service for an SMS code on the IO dispatcher and reports the outcome as
 * a Result instead of throwing.
 */
package es.milevik.carsharing.usecases.authentication

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.AuthenticationService
import es.milevik.carsharing.data.network.api.model.SmsCodeRequest
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RequestSmsCodeUseCase(
    private val authenticationService: AuthenticationService = Injector.authenticationService
) {

    companion object {
        private const val TAG = "RequestSmsCodeUseCase"
    }

    /**
     * Asks for a new SMS code for the given login.
     */
    suspend fun requestCode(smsCodeRequest: SmsCodeRequest): Result<Boolean> =
        withContext(Dispatchers.IO) {
            return@withContext try {
                // The service's return value is ignored; returning without an exception is what
                // counts as success, giving Success(true).
                authenticationService.requestSmsCode(smsCodeRequest)
                Result.Success(true)
            } catch (e: Exception) {
                // A failure is logged with its exception, then turned into an error through the
                // shared handleError.
                Logger.e(TAG, e.message ?: "", e)
                Result.Error(handleError(e))
            }
        }
}
