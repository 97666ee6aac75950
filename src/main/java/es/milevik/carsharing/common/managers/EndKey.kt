/*
 * Ends the remote key for a rental's vehicle and suspends until the API answers. The key is the
 * one CalleBexManager's SDK core is currently using; only when that is null does getKey look it up
 * by the vehicle's VIN. That lookup is itself suspending and can throw before any end request is
 * made. The request is built with the enable-key builder from the key's id, and the coroutine
 * resumes with true on success or with OtaKeyEndFailedException on an API error.
 */
package es.milevik.carsharing.common.managers

import com.callebex.sdk.CalleBexApplication
import com.callebex.sdk.service.api.callback.EndKeyCallback
import com.callebex.sdk.service.api.enumerator.ApiCode
import com.callebex.sdk.service.api.enumerator.HttpStatus
import com.callebex.sdk.service.`object`.request.OtaKeyRequest
import com.callebex.sdk.service.`object`.response.OtaKey

import es.milevik.carsharing.common.managers.CalleBexManager.otaSdk
import es.milevik.carsharing.common.managers.CalleBexManager.safeResume
import es.milevik.carsharing.common.managers.CalleBexManager.safeResumeWithException
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.OtaKeyEndFailedException
import es.milevik.carsharing.model.Rental

suspend fun CalleBexApplication.endKey(rental: Rental) = run {

    // Reads the used key from CalleBexManager.otaSdk, not from this receiver.
    val key = otaSdk.core.usedKey ?: getKey(vinNumber = rental.vehicle.vinNumber)

    suspendCancellableCoroutineWithTimeOut<Boolean> { continuation ->

        OtaKeyRequest.EnableKeyBuilder(key.otaId)
            .create().apply {

                // Inside apply, this is the request just built from the key's id.
                api.endKey(this, object : EndKeyCallback {
                    override fun onEndKey(otaKey: OtaKey) {
                        Logger.d("CalleBexManager", "Ended OtaKey: ${otaKey.otaId}")
                        safeResume(continuation, true)
                    }

                    override fun onApiError(httpStatus: HttpStatus, errorCode: ApiCode) {
                        safeResumeWithException(
                            continuation,
                            OtaKeyEndFailedException("Failed end OTA Key with $httpStatus, $errorCode.")
                        )
                    }


                })
            }

    }

}
