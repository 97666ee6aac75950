/*
 * Implements AuthenticationService by sending each request through HermesApiService and turning
 * any failure into an exception, so callers see either a normal return or a throw. call runs the
 * request and maps a thrown exception through defaultApiException, tagged with the ApiCaller. For
 * a non-2xx response, it packs the raw error body into an ApiErrorResponse, which is serialized to
 * JSON as the exception's message.
 */
package es.milevik.carsharing.data.network.api.hermes

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.data.ApiErrorException
import es.milevik.carsharing.data.defaultApiException
import es.milevik.carsharing.data.network.AuthenticationService
import es.milevik.carsharing.data.network.api.hermes.model.ApiCaller
import es.milevik.carsharing.data.network.api.hermes.model.ApiErrorResponse
import es.milevik.carsharing.data.network.api.model.ResetPasswordRequest
import es.milevik.carsharing.data.network.api.model.SignUpRequest
import es.milevik.carsharing.data.network.api.model.SmsCodeRequest
import retrofit2.Response

/**
 * Sign-up, password reset and SMS code requests through the Hermes API; a refused request throws
 * ApiErrorException, as the login does.
 */
class ApiAuthenticationService : AuthenticationService {

    /**
     * One HermesApiService per instance, built when the object is created.
     */
    private val hermesService = HermesApiService.create()

    override suspend fun requestResetPassword(resetPasswordRequest: ResetPasswordRequest) =
        call(ApiCaller.RESET_PASSWORD) { hermesService.requestResetPassword(resetPasswordRequest) }

    override suspend fun requestSmsCode(smsCodeRequest: SmsCodeRequest) =
        call(ApiCaller.REQUEST_CODE) { hermesService.requestSmsCode(smsCodeRequest) }

    override suspend fun signUp(signUpRequest: SignUpRequest) =
        call(ApiCaller.SIGN_UP) { hermesService.signUp(signUpRequest) }

    private suspend fun call(apiCaller: ApiCaller, request: suspend () -> Response<Unit>) {
        val response = try {
            request()
        } catch (e: Exception) {
            // An exception without a message passes an empty string.
            throw defaultApiException(apiCaller, e.message ?: "", e)
        }
        if (!response.isSuccessful) {
            throw ApiErrorException(
                Injector.serializer.toJson(
                    ApiErrorResponse(apiCaller = apiCaller, message = response.errorBody()?.string())
                )
            )
        }
    }
}
