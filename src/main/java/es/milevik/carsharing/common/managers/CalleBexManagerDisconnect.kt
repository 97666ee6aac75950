/*
 * Closes the BLE connection and suspends until the SDK callback answers, reporting the outcome as
 * a Boolean.
 */
package es.milevik.carsharing.common.managers

import com.callebex.sdk.CalleBexApplication
import com.callebex.sdk.service.ble.callback.BleDisconnectionCallback
import com.callebex.sdk.service.ble.enumerator.BleError
import es.milevik.carsharing.common.utils.Logger

suspend fun CalleBexApplication.disconnect(): Boolean = with(CalleBexManager) {
    suspendCancellableCoroutineWithTimeOut { continuation ->
        this@disconnect.ble.disconnect(object : BleDisconnectionCallback() {
            override fun onDisconnected() {
                Logger.d("CalleBexManager", "BLE disconnected successfully.")
                continuation.safeResume(true)
            }

            // Unlike the other BLE calls, an error here does not throw; it resumes with false, so
            // a failed disconnect reaches the caller as a plain result.
            override fun onBleError(bleError: BleError) {
                Logger.d("CalleBexManager", "BLE could not disconnect: $bleError")
                continuation.safeResume(false)
            }
        })
    }
}
