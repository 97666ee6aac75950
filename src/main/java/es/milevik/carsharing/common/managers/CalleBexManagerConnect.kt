/*
 * Opens the BLE connection to the vehicle and suspends until the SDK callback reports either a
 * connection or an error, using the coroutine helpers from CalleBexManager.
 */
package es.milevik.carsharing.common.managers

import com.callebex.sdk.CalleBexApplication
import com.callebex.sdk.service.ble.callback.BleConnectionCallback
import com.callebex.sdk.service.ble.enumerator.BleError
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.OtaLockDoorsFailedException

suspend fun CalleBexApplication.connect(): Boolean = with(CalleBexManager) {
    suspendCancellableCoroutineWithTimeOut { continuation ->
        this@connect.ble.connect(false, object : BleConnectionCallback() {
            override fun onConnected() {
                Logger.d("CalleBexManager", "BLE connected successfully.")
                // True is returned only here; any BLE error ends the call with an exception rather
                // than false.
                continuation.safeResume(true)
            }

            override fun onBleError(bleError: BleError) {
                continuation.safeResumeWithException(OtaLockDoorsFailedException("Error during connection: $bleError."))
            }
        })
    }
}
