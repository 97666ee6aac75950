/*
 * Singleton service-state listener that only logs when the SDK reports its service ready; the
 * nullable service argument is ignored.
 */
package es.milevik.carsharing.common.managers

import com.callebex.sdk.service.CalleBexService
import com.callebex.sdk.service.core.callback.ServiceStateCallback

import es.milevik.carsharing.common.utils.Logger

object OtaServiceReadyCallback : ServiceStateCallback {

    override fun onServiceReady(service: CalleBexService?) {
        Logger.d("CalleBexManager", "OTA configured correctly.")
    }
}
