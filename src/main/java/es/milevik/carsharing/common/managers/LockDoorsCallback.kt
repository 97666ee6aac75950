/*
 * Bridges the SDK's Bluetooth lock-doors callbacks to a coroutine waiting for a Boolean. Only the
 * lock result and Bluetooth errors end the wait: a successful lock resumes with true, while a
 * failed lock or any BleError resumes with OtaLockDoorsFailedException. Progress and vehicle-data
 * callbacks are only logged and leave the continuation untouched.
 */
package es.milevik.carsharing.common.managers

import com.callebex.sdk.service.ble.callback.BleLockDoorsCallback
import com.callebex.sdk.service.ble.enumerator.BleError
import com.callebex.sdk.service.`object`.response.OtaLastVehicleData

import es.milevik.carsharing.common.managers.CalleBexManager.safeResume
import es.milevik.carsharing.common.managers.CalleBexManager.safeResumeWithException
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.OtaLockDoorsFailedException

import kotlinx.coroutines.CancellableContinuation

class LockDoorsCallback(private val continuation: CancellableContinuation<Boolean>) :
    BleLockDoorsCallback() {

    override fun onLockingDoors() {
        Logger.d("CalleBexManager", "Locking doors...")
    }

    /**
     * The continuation never receives false; an unsuccessful lock becomes an exception, so callers
     * see either true or a throw.
     */
    override fun onLockPerformed(success: Boolean) {

        if (success) {
            Logger.d("CalleBexManager", "Lock performed successfully.")
            safeResume(continuation, true)
        } else {

            safeResumeWithException(
                continuation,
                OtaLockDoorsFailedException("Lock performed but unsuccessfully.")
            )

        }

    }

    /**
     * Does not resume, so the caller keeps waiting for the lock result or an error.
     */
    override fun onVehicleDataUpdated(otaLastVehicleData: OtaLastVehicleData) {
        Logger.d("CalleBexManager", "Lock doors vehicle updated: $otaLastVehicleData")
    }

    override fun onBleError(bleError: BleError) {

        safeResumeWithException(
            continuation,
            OtaLockDoorsFailedException("Error during lock doors: $bleError.")
        )
    }

}
