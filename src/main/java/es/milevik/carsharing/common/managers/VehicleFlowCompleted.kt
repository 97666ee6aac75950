/*
 * Handles normal completion of the vehicle flow by logging it.
 */
package es.milevik.carsharing.common.managers

import es.milevik.carsharing.common.utils.Logger

internal fun VehicleManager.onVehicleFlowCompleted() {
    Logger.d("VehicleManager", "Vehicle Flow completed.")
}
