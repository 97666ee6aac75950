/*
 * Handles a Carflow park-off result: failure resends the park-off request; success sets parkOn
 * false on the reservation and device information, then notifies park-off and sends the park-off
 * event.
 */
package es.milevik.carsharing.common.managers

import es.milevik.carsharing.model.Rental

private suspend fun parkOffCarflow(currentRental: Rental, success: Boolean) {
    if (!success) {
        RentalManager.sendParkOffCarflow(currentRental, true)
    }else{
        currentRental.reservation.parkOn = false
        val newRental = currentRental.copy(
            deviceInformation = currentRental.deviceInformation.copy(
                parkOn = false
            )
        )

        RentalManager.notifyRentalParkOff(newRental)
        RentalEventManager.sendParkOffEvent(currentRental)
    }
}
