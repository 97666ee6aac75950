/*
 * Logs the start of vehicle observation and registers the connectivity listener.
 */
package es.milevik.carsharing.common.managers

import es.milevik.carsharing.common.utils.Logger

internal fun VehicleManager.onVehicleFlowStart() {
    Logger.d("VehicleManager", "startObserving vehicles...")

    // Skipping registration while monitoring avoids adding the listener twice.
    if (!connectivityMonitor.isMonitoring()) {
        connectivityMonitor.startListening(connectivityListener)
    }
}
