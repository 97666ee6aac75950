/*
 * Opens an OTA session on the SDK core for the given access key and suspends, on the main
 * dispatcher, until the authentication callback answers or the default timeout expires. Success
 * resumes with true; an API error resumes with OtaSessionCreationFailedException, so this code
 * never returns false.
 */
package es.milevik.carsharing.common.managers

import com.callebex.sdk.CalleBexApplication
import com.callebex.sdk.service.api.callback.AuthenticateCallback
import com.callebex.sdk.service.api.enumerator.ApiCode
import com.callebex.sdk.service.api.enumerator.HttpStatus
import com.callebex.sdk.service.api.enumerator.Url
import com.callebex.sdk.service.`object`.request.OtaSessionRequest

import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.OtaSessionCreationFailedException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CalleBexApplication.openSession(accessKey: String): Boolean = withContext(Dispatchers.Main) {
    suspendCancellableCoroutineWithTimeOut { continuation ->
        core.configureEnvironment(Url.PRODUCTION)
        // The environment is set to production on every call, before the session request is built.
        val request = OtaSessionRequest.AccessDeviceBuilder(accessKey).create()
        core.openSession(
            request,
            object : AuthenticateCallback {
                override fun onAuthenticated() {
                    Logger.d("CalleBexManager", "OTA session established correctly.")
                    CalleBexManager.safeResume(continuation, true)
                }

                override fun onApiError(
                    httpStatus: HttpStatus,
                    errorCode: ApiCode?
                ) {
                    // The message carries the HTTP status and the API code, which may be null
                    // here.
                    CalleBexManager.safeResumeWithException(continuation, OtaSessionCreationFailedException("Failed to open OTA session with $httpStatus, $errorCode."))
                }
            }
        )
    }
}
