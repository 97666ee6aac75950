/*
 * Hands an integer message to the observer's error callback, if one is set.
 */
package es.milevik.carsharing.common.managers

internal fun notifyObserverError(message: Int) {
    VehicleManager.observer?.onVehicleError(message)
}
