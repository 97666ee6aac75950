/*
 * Attaches the selected vehicle to the rental, then notifies observers of park-on and persists the
 * result. Without a selected vehicle, nothing runs and the call returns null.
 */
package es.milevik.carsharing.common.managers

import es.milevik.carsharing.model.Rental

internal suspend fun notifyRentalParkOnAction(rental: Rental) = VehicleManager.selectedVehicle?.vehicle?.let { vehicle ->
    RentalManager.updateCurrentRental(rental.copy(vehicle = vehicle))
    // Reads back currentRental instead of using the copy, so observers get whatever
    // updateCurrentRental stored.
    RentalManager.currentRental?.let { rentalUpdated ->
        RentalManager.observers
            .forEach { observer ->
                observer?.onRentalParkedOn(rentalUpdated)
            }
        RentalManager.localStorageManager.rental = rentalUpdated
    }
}
