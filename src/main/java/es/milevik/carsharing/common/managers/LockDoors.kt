package es.milevik.carsharing.common.managers

import com.callebex.sdk.CalleBexApplication

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suspends until BLE lock completes. Returns `true` if the lock was performed.
 */
suspend fun CalleBexApplication.lockDoors(): Boolean = withContext(Dispatchers.Main) {
    // The callback is not shown here, so how the result and errors map onto true, false or an
    // exception is decided inside LockDoorsCallback.
    suspendCancellableCoroutineWithTimeOut { continuation ->
        ble.lockDoors(false, LockDoorsCallback(continuation))
    }
}
