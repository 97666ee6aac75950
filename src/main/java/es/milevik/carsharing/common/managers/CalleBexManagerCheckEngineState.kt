/*
 * Asks the vehicle over BLE for its latest data and turns the callback answer into a suspending
 * result that is true when the engine is reported stopped. The callback is bridged to the
 * coroutine through the suspend and resume helpers that with(CalleBexManager) brings into scope.
 */
package es.milevik.carsharing.common.managers

import com.callebex.sdk.CalleBexApplication
import com.callebex.sdk.service.ble.callback.BleVehicleDataCallback
import com.callebex.sdk.service.ble.enumerator.BleError
import com.callebex.sdk.service.`object`.response.OtaLastVehicleData
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.OtaEngineRunningException

suspend fun CalleBexApplication.checkEngineState(): Boolean = with(CalleBexManager) {
    suspendCancellableCoroutineWithTimeOut { continuation ->
        Logger.d("CalleBexManager", "Checking engine state...")
        this@checkEngineState.ble.getVehicleData(object : BleVehicleDataCallback() {
            override fun onVehicleDataUpdated(otaLastVehicleData: OtaLastVehicleData?) {
                // Missing vehicle data is treated the same as a running engine
                if (otaLastVehicleData != null && !otaLastVehicleData.isEngineRunning) {
                    Logger.d("CalleBexManager", "Engine is not running.")
                    // Success only comes from this branch, so the function either returns true or
                    // throws and never yields false.
                    continuation.safeResume(true)
                } else {
                    Logger.d("CalleBexManager", "Engine is running, cannot continue")
                    continuation.safeResumeWithException(
                        OtaEngineRunningException("Unable to disable engine, engine is currently running.")
                    )
                }
            }

            override fun onBleError(bleError: BleError) {
                // A BLE failure uses the same exception type as a running engine, so callers
                // cannot tell the two apart by type alone.
                continuation.safeResumeWithException(OtaEngineRunningException("Error getting vehicle data: $bleError."))
            }
        })
    }
}
