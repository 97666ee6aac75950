/*
 * Routes a rental to the observer callback that matches its state. Idle, started and cancelled are
 * checked in that order, and any other state is handed to RentalManager.notifyRentalClosed. Null
 * observers are skipped.
 */
package es.milevik.carsharing.common.managers

import es.milevik.carsharing.model.Rental
import es.milevik.carsharing.model.isCancelled
import es.milevik.carsharing.model.isIdle
import es.milevik.carsharing.model.isStarted

internal suspend fun notifyObserversAction(rental: Rental) {
    when {
        // Idle observers get true as the second argument only while no activation is in progress.
        rental.isIdle() -> {
            RentalManager.observers
                .forEach { observer ->
                    observer?.onRentalIdle(rental, RentalManager.isActivatingRental.not())
                }
        }

        // The shouldHideLoading flag is read again for each observer, not captured once.
        rental.isStarted() -> {
            RentalManager.observers
                .forEach { observer ->
                    observer?.onRentalStarted(rental, RentalManager.shouldHideLoading)
                }
        }

        rental.isCancelled() -> {
            RentalManager.observers
                .forEach { observer ->
                    observer?.onRentalCancelled(rental)
                }
            // Cleared after the loop, so it runs once, with or without observers.
            RentalManager.currentRental = null
        }

        else -> {
            // Any state other than idle, started or cancelled is treated as closed.
            RentalManager.notifyRentalClosed(rental)
        }
    }
}
