/*
 * Reports the current rental as expired to each observer, then clears the current and stored
 * rentals.
 */
package es.milevik.carsharing.common.managers

internal suspend fun notifyRentalExpiredAction() {
    RentalManager.observers
        .forEach { observer ->
            var rental = RentalManager.currentRental
            // With no current rental, the observer is skipped but clearing still happens.
            if (rental == null) return@forEach else {
                observer?.onRentalExpired(rental)
            }
        }
    RentalManager.currentRental = null
    RentalManager.localStorageManager.rental = null
}
