/*
 * Updates the current rental, then hands each non-null observer the rental read back from
 * currentRental. If that is null, no callback runs.
 */
package es.milevik.carsharing.common.managers

import es.milevik.carsharing.model.Rental

internal suspend fun notifyRentalUpdatedAction(rental: Rental) {
    RentalManager.updateCurrentRental(rental)
    RentalManager.observers
        .forEach { observer ->
            RentalManager.currentRental?.let { rentalUpdated ->
                observer?.onRentalUpdated(rentalUpdated)
            }
        }
}
