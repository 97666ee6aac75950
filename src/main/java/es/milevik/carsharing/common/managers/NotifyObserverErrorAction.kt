/*
 * Passes the integer message to each non-null observer's error callback.
 */
package es.milevik.carsharing.common.managers

internal suspend fun notifyObserverErrorAction(message: Int) {
    RentalManager.observers.forEach { it?.onRentalError(message) }
}
