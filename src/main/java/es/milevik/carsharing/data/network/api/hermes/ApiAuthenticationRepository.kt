/*
 * Logs in against the Hermes service and reports failure only by throwing. A present SMS code
 * selects the code-based call; otherwise the plain login is used. Exceptions from the call become
 * a default API exception tagged LOGIN. A response that is not successful becomes an
 * ApiErrorException whose message is a JSON ApiErrorResponse wrapping the error body. Success
 * returns nothing.
 */
package es.milevik.carsharing.data.network.api.hermes

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.data.ApiErrorException
import es.milevik.carsharing.data.defaultApiException
import es.milevik.carsharing.data.network.AuthenticationRepository
import es.milevik.carsharing.data.network.api.hermes.model.ApiCaller
import es.milevik.carsharing.data.network.api.hermes.model.ApiErrorResponse
import es.milevik.carsharing.data.network.api.hermes.model.Credentials

class ApiAuthenticationRepository(

) : AuthenticationRepository {

    /**
     * The service is built once at construction. recreateService swaps it, and later logins use
     * the new instance.
     */
    private var hermesService = HermesApiService.create()

    override fun recreateService() {
        hermesService = HermesApiService.create()
    }

    override suspend fun login(credentials: Credentials) {
        val authCall = try {
            if (credentials.smsCode != null) {
                hermesService.loginWithCode(
                    carClub = credentials.carClub.carClub,
                    lang = credentials.defaultLang,
                    smsCode = credentials.smsCode.smsCode,
                    deviceInformationRequest = credentials.deviceInformation
                )
            } else {
                hermesService.login(
                    carClub = credentials.carClub.carClub,
                    lang = credentials.defaultLang,
                    deviceInformationRequest = credentials.deviceInformation
                )
            }

        } catch (e: Exception) {
            // A null exception message is passed as "".
            throw defaultApiException(ApiCaller.LOGIN, e.message ?: "", e)
        }

        when (authCall.isSuccessful) {
            false -> with(authCall) {
                // The error body is read as a string; a missing body leaves the message null
                // inside the serialized response.
                throw ApiErrorException(
                    Injector.serializer.toJson(
                        ApiErrorResponse(
                            apiCaller = ApiCaller.LOGIN,
                            message = errorBody()?.string()
                        )
                    )
                )
            }
            else -> return
        }
    }
}
