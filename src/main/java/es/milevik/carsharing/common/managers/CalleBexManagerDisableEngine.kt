/*
 * Sends the disable-engine command over BLE and suspends until the SDK answers, turning success
 * into true and a BLE error into OtaDisableEngineFailedException. The resume helpers come from
 * CalleBexManager through with, as in the enable and connect functions.
 */
package es.milevik.carsharing.common.managers

import com.callebex.sdk.CalleBexApplication
import com.callebex.sdk.service.ble.callback.BleDisableEngineCallback
import com.callebex.sdk.service.ble.enumerator.BleError
import com.callebex.sdk.service.`object`.response.OtaLastVehicleData
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.OtaDisableEngineFailedException

suspend fun CalleBexApplication.disableEngine(): Boolean = with(CalleBexManager) {
    suspendCancellableCoroutineWithTimeOut { continuation ->
        Logger.d("CalleBexManager", "Disabling engine...")
        this@disableEngine.ble.disableEngine(false, object : BleDisableEngineCallback() {
            override fun onDisableEngine() {
                Logger.d("CalleBexManager", "Engine disabled successfully.")
                continuation.safeResume(true)
            }

            // Vehicle data updates during the command are only logged and do not resume the
            // coroutine, so the call keeps waiting for onDisableEngine or onBleError.
            override fun onVehicleDataUpdated(otaLastVehicleData: OtaLastVehicleData) {
                Logger.d("CalleBexManager", "Disable engine vehicle updated: $otaLastVehicleData")
            }

            override fun onBleError(bleError: BleError) {
                continuation.safeResumeWithException(OtaDisableEngineFailedException("Error during disable engine: $bleError."))
            }
        })
    }
}
