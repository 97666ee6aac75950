/*
 * Fetches every remote key and suspends until the one for a given VIN is chosen. The callback
 * picks the first key whose vehicle VIN equals the argument, so when several match, the earliest
 * in the list wins. An empty list and a missing match both fail with OtaKeyNotFoundException. An
 * API error fails with OtaKeyCreationFailedException and, when the code is
 * ERROR_INVALID_AUTH_APP_ID, closes the manager's session first.
 */
package es.milevik.carsharing.common.managers

import com.callebex.sdk.CalleBexApplication
import com.callebex.sdk.service.api.callback.GetKeysCallback
import com.callebex.sdk.service.api.enumerator.ApiCode
import com.callebex.sdk.service.api.enumerator.HttpStatus
import com.callebex.sdk.service.`object`.response.OtaKey

import es.milevik.carsharing.common.managers.CalleBexManager.closeSession
import es.milevik.carsharing.common.managers.CalleBexManager.safeResume
import es.milevik.carsharing.common.managers.CalleBexManager.safeResumeWithException
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.OtaKeyCreationFailedException
import es.milevik.carsharing.data.OtaKeyNotFoundException

import org.joda.time.DateTime

suspend fun CalleBexApplication.getKey(vinNumber: String) =
    suspendCancellableCoroutineWithTimeOut<OtaKey> { continuation ->

        api.getKeys(object : GetKeysCallback {
            override fun onGetKeys(calleBex: MutableList<OtaKey>) {
                Logger.d("CalleBexManager", "CalleBex obtained: $calleBex")

                if (calleBex.isEmpty()) {
                    safeResumeWithException(
                        continuation,
                        OtaKeyNotFoundException("OTA key returned empty list of keys.")
                    )
                    // Without this return the empty case would fall through and try to resume a
                    // second time as not found.
                    return
                }

                val key = calleBex.firstOrNull { it.vehicle.vin == vinNumber }

                // The dates are only logged; a key outside its begin and end window is still
                // returned.
                Logger.d("CalleBexManager", "NOW: ${DateTime.now()}")
                Logger.d("CalleBexManager", "BEGIN: ${key?.beginDate}")
                Logger.d("CalleBexManager", "END: ${key?.endDate}")

                if (key != null) {
                    safeResume(continuation, key)
                } else {
                    safeResumeWithException(
                        continuation,
                        OtaKeyNotFoundException("Key for specific vehicle not found.")
                    )
                }

            }

            override fun onApiError(httpStatus: HttpStatus, errorCode: ApiCode) {

                // closeSession runs before the resume, so the caller's exception arrives after the
                // session is already closed.
                if (ApiCode.ERROR_INVALID_AUTH_APP_ID == errorCode) closeSession()

                safeResumeWithException(
                    continuation,
                    OtaKeyCreationFailedException("Failed get remote OTA Keys with $httpStatus, $errorCode.")
                )

            }


        })


    }
