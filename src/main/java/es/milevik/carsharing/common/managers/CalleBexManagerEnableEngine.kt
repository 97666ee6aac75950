/*
 * Sends the enable-engine command over BLE and suspends until the SDK reports success or an error,
 * mirroring the disable-engine call with OtaEnableEngineFailedException as its failure.
 */
package es.milevik.carsharing.common.managers

import com.callebex.sdk.CalleBexApplication
import com.callebex.sdk.service.ble.callback.BleEnableEngineCallback
import com.callebex.sdk.service.ble.enumerator.BleError
import com.callebex.sdk.service.`object`.response.OtaLastVehicleData
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.OtaEnableEngineFailedException

suspend fun CalleBexApplication.enableEngine(): Boolean = with(CalleBexManager) {
    suspendCancellableCoroutineWithTimeOut { continuation ->
        Logger.d("CalleBexManager", "Enabling engine...")
        this@enableEngine.ble.enableEngine(false, object : BleEnableEngineCallback() {
            override fun onEnableEngine() {
                Logger.d("CalleBexManager", "Engine enabled successfully.")
                // The result is true on success and there is no false path, since errors resume
                // with an exception.
                continuation.safeResume(true)
            }

            // Intermediate vehicle data is logged only; completion still waits on onEnableEngine
            // or onBleError.
            override fun onVehicleDataUpdated(otaLastVehicleData: OtaLastVehicleData) {
                Logger.d("CalleBexManager", "Enable engine vehicle updated: $otaLastVehicleData")
            }

            override fun onBleError(bleError: BleError) {
                continuation.safeResumeWithException(OtaEnableEngineFailedException("Error during enable engine: $bleError."))
            }
        })
    }
}
