/*
 * Reads the connection state once from isConnected, logs it and passes it to the callback.
 */
package es.milevik.carsharing.common.invers

import es.milevik.carsharing.common.utils.Logger

import kotlinx.coroutines.flow.first

internal suspend fun inversIsConnectedToVehicle(callback: (Boolean) -> Unit) {
    val connected = InversManager.cbBleManager.isConnected.first()
    Logger.d(InversManager.TAG, "isConnectedToVehicle = $connected")
    callback(connected)
}
