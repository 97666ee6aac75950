/*
 * Suspends the caller while a key is first made the SDK core's active key and then enabled through
 * the remote API. The enable request is sent only from inside the switch callback, so the two
 * steps always run in that order. The coroutine resumes with true when the API reports the key
 * enabled, or with OtaKeyCreationFailedException on an API error.
 */
package es.milevik.carsharing.common.managers

import com.callebex.sdk.CalleBexApplication
import com.callebex.sdk.service.api.callback.EnableKeyCallback
import com.callebex.sdk.service.api.enumerator.ApiCode
import com.callebex.sdk.service.api.enumerator.HttpStatus
import com.callebex.sdk.service.core.callback.SwitchToKeyCallback
import com.callebex.sdk.service.`object`.request.OtaKeyRequest
import com.callebex.sdk.service.`object`.response.OtaKey

import es.milevik.carsharing.common.managers.CalleBexManager.safeResume
import es.milevik.carsharing.common.managers.CalleBexManager.safeResumeWithException
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.OtaKeyCreationFailedException

suspend fun CalleBexApplication.enableKey(otaKey: OtaKey) =
    suspendCancellableCoroutineWithTimeOut<Boolean> { continuation ->
        core.switchToKey(otaKey, object : SwitchToKeyCallback {
            override fun onKeySwitched(key: OtaKey?) {

                // The id comes from the key passed in, not from the key the switch callback
                // reports, which is nullable.
                val request = OtaKeyRequest.EnableKeyBuilder(otaKey.otaId).create()
                api.enableKey(request, object : EnableKeyCallback {
                    // This parameter shadows the outer otaKey, so the logged id is the one the API
                    // returned.
                    override fun onEnableKey(otaKey: OtaKey) {
                        Logger.d("CalleBexManager", "Enabled OtaKey: ${otaKey.otaId}")
                        safeResume(continuation, true)
                    }

                    override fun onApiError(httpStatus: HttpStatus, errorCode: ApiCode) {
                        safeResumeWithException(
                            continuation,
                            OtaKeyCreationFailedException("Failed enable OTA Key with $httpStatus, $errorCode.")
                        )
                    }
                })

            }


        })
    }
