/*
 * Asks the SDK API to sync vehicle data and suspends, on the main dispatcher, until its callback
 * answers or the default timeout expires. Unlike openSession, an API error does not throw: it is
 * logged and yields false, so callers must check the result.
 */
package es.milevik.carsharing.common.managers

import com.callebex.sdk.CalleBexApplication
import com.callebex.sdk.service.api.callback.SyncVehicleDataCallback
import com.callebex.sdk.service.api.enumerator.ApiCode
import com.callebex.sdk.service.api.enumerator.HttpStatus

import es.milevik.carsharing.common.utils.Logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suspends until sync completes. Returns `true` if the sync was successful.
 */
suspend fun CalleBexApplication.syncVehicleData(): Boolean = withContext(Dispatchers.Main) {
    suspendCancellableCoroutineWithTimeOut { continuation ->
        api.syncVehicleData(object : SyncVehicleDataCallback{
            override fun onVehicleDataSync() {
                Logger.d("CalleBexManager", "Vehicle data synced successfully.")
                CalleBexManager.safeResume(continuation, true)
            }

            override fun onApiError(httpStatus: HttpStatus, errorCode: ApiCode) {
                Logger.w("CalleBexManager", "Failed syncing vehicle data with $httpStatus, $errorCode.")
                // safeResume is used so that a callback arriving after the timeout does not resume
                // the continuation again.
                CalleBexManager.safeResume(continuation, false)
            }
        })
    }
}
