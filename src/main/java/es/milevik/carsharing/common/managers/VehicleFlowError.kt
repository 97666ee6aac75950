/*
 * Logs vehicle flow errors, using an empty message when none exists.
 */
package es.milevik.carsharing.common.managers

import es.milevik.carsharing.common.utils.Logger

internal fun VehicleManager.onVehicleFlowError(e: Throwable) {
    Logger.e("VehicleManager", e.localizedMessage ?: "", e)
}
