/*
 * Unlocks the doors over BLE and suspends, on the main dispatcher, until the SDK callback reports
 * an outcome or the default timeout expires. Only onUnlockPerformed(true) resumes with true. An
 * unsuccessful unlock or any BLE error resumes with OtaUnlockDoorsFailedException, so this code
 * never returns false. The progress and vehicle-data callbacks only log and leave the coroutine
 * suspended.
 */
package es.milevik.carsharing.common.managers

import com.callebex.sdk.CalleBexApplication
import com.callebex.sdk.service.ble.callback.BleUnlockDoorsCallback
import com.callebex.sdk.service.ble.enumerator.BleError
import com.callebex.sdk.service.`object`.response.OtaLastVehicleData

import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.OtaUnlockDoorsFailedException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suspends until BLE unlock completes. Returns `true` if the unlock was performed.
 */
suspend fun CalleBexApplication.unlockDoors(): Boolean = withContext(Dispatchers.Main) {
    suspendCancellableCoroutineWithTimeOut { continuation ->
        ble.unlockDoors(false, object: BleUnlockDoorsCallback(){
            override fun onUnlockingDoors() {
                Logger.d("CalleBexManager", "Unlocking doors...")
            }

            // A completed unlock that reports success as false fails the same way a BLE error
            // does.
            override fun onUnlockPerformed(success: Boolean) {
                if (success) {
                    Logger.d("CalleBexManager", "Unlock performed successfully.")
                    CalleBexManager.safeResume(continuation, true)
                } else{
                    CalleBexManager.safeResumeWithException(continuation, OtaUnlockDoorsFailedException("Unlock performed but unsuccessfully."))
                }
            }

            override fun onVehicleDataUpdated(otaLastVehicleData: OtaLastVehicleData) {
                Logger.d("CalleBexManager", "Unlock doors vehicle updated: $otaLastVehicleData")
            }

            override fun onBleError(bleError: BleError) {
                CalleBexManager.safeResumeWithException(continuation, OtaUnlockDoorsFailedException("Error during unlock doors: $bleError."))
            }
        })
    }
}
