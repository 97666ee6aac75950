/*
 * Passes the park-off SMS/BLE error string resource to RentalManager.notifyObserverError.
 */
package es.milevik.carsharing.common.managers

import es.milevik.carsharing.R

internal suspend fun parkOffAfterActivateError() {
    RentalManager.notifyObserverError(R.string.ERROR_PARK_OFF_SMS_BLE)
}
