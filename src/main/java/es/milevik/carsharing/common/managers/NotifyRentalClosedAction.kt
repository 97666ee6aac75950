/*
 * Clears the current and stored rental before notifying observers, so the callbacks already see no
 * active rental.
 */
package es.milevik.carsharing.common.managers

import es.milevik.carsharing.model.Rental

internal suspend fun notifyRentalClosedAction(rental: Rental) {
    RentalManager.currentRental = null
    RentalManager.localStorageManager.rental = null
    RentalManager.observers
        .forEach { observer ->
            observer?.onRentalClosed(rental)
        }
}
