/*
 * Tells every non-null rental observer that observing the rental has started.
 */
package es.milevik.carsharing.common.managers

private suspend fun notifyStartObservingRental() {
    RentalManager.observers.forEach {
        it?.onStartObservingRental()
    }
}
