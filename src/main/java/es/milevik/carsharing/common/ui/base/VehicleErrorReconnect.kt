/*
 * Logs, then suspends on the shared session manager's reconnect after a vehicle error.
 */
package es.milevik.carsharing.common.ui.base

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger

internal suspend fun reconnectAfterVehicleError() {
    Logger.d("BaseMapFragment_flow", "onVehicleError reconnect")
    Injector.sessionManager.reconnect()
}
