/*
 * Runs the four sign-up BFF calls (create user, validate and resend the phone code, change the
 * phone number) through one private call helper on the IO dispatcher. Each public method only
 * wraps its repository call in a lambda. The helper maps every NetworkResponse variant to
 * Result.Success(Unit) or Result.Error and turns thrown exceptions into errors as well. The
 * methods share no state and need no particular order.
 */
package es.milevik.carsharing.usecases.authentication

import com.haroldadmin.cnradapter.NetworkResponse
import es.milevik.carsharing.R
import es.milevik.carsharing.authentication.signup.PhoneNumberUpdated
import es.milevik.carsharing.authentication.signup.ResendCode
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.bff.BffApiRepository
import es.milevik.carsharing.data.network.api.bff.model.ErrorResponse
import es.milevik.carsharing.data.network.api.bff.model.UserRegistration
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Registration of a new user and validation of the phone number. A refused request gives a
 * Result.Error whose errorMessageResId is the HTTP status and whose description is the server's
 * localization code (its message when it has none).
 */
class RegisterUserUseCase(
    private val bffRepository: BffApiRepository = Injector.bffRepository
) {

    companion object {
        private const val TAG = "RegisterUserUseCase"
    }

    suspend fun createUser(userRegistration: UserRegistration): Result<Unit> =
        call { bffRepository.createUser(userRegistration) }

    suspend fun sendCodeValidation(code: String): Result<Unit> =
        call { bffRepository.validatePhoneNumber(code) }

    suspend fun resendCode(resendCode: ResendCode): Result<Unit> =
        call { bffRepository.resendPhoneNumberCode(resendCode) }

    suspend fun updatePhoneNumber(phoneNumberUpdated: PhoneNumberUpdated): Result<Unit> =
        call { bffRepository.updatePhoneNumber(phoneNumberUpdated) }

    /**
     * The request is a suspend lambda, so it starts inside withContext(IO) and within the try.
     */
    private suspend fun call(request: suspend () -> NetworkResponse<Unit, ErrorResponse>): Result<Unit> =
        withContext(Dispatchers.IO) {
            try {
                when (val response = request()) {
                    is NetworkResponse.Success -> Result.Success(Unit)
                    is NetworkResponse.ServerError -> {
                        // Only the first reported error is kept; a missing body or an empty list
                        // gives a null description.
                        val error = response.body?.errors?.firstOrNull()
                        // The status comes from the raw response, or is the GENERIC_ERROR string
                        // id when there is none. A 409 whose first error has no localizationCode
                        // but errorMessage "taken" gives Result.Error(409, "taken").
                        Result.Error(
                            response.response?.code() ?: R.string.GENERIC_ERROR,
                            error?.let { it.localizationCode ?: it.errorMessage }
                        )
                    }
                    is NetworkResponse.Error -> {
                        // Transport and parsing failures are logged with their cause but reported
                        // only as the generic message.
                        Logger.e(TAG, response.error?.message ?: "", response.error)
                        Result.Error(R.string.GENERIC_ERROR)
                    }
                }
            } catch (e: Exception) {
                Logger.e(TAG, e.message ?: "", e)
                // Anything the request throws is logged, then mapped by the shared handleError to
                // the value Result.Error takes.
                Result.Error(handleError(e))
            }
        }
}
