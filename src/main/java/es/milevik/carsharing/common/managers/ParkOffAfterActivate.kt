/*
 * Handles a park-off result after activation: failure resends park-off via Carflow without rental
 * notification, passing parkOffAfterActivateError; success clears parkOn on the current rental and
 * sends a park-off event.
 */
package es.milevik.carsharing.common.managers

import es.milevik.carsharing.model.Rental

private suspend fun parkOffAfterActivate(newRental: Rental, success: Boolean) {
    if (!success) {
        RentalManager.sendParkOffCarflow(newRental, mustNotifyRentalParkOff = false) { parkOffAfterActivateError() }
    } else {
        RentalManager.shouldHideLoading = true
        RentalManager.currentRental?.let {
            it.reservation.parkOn = false
            // The copy keeps deviceInformation.parkOn matching the reservation flag.
            val newData = it.copy(
                deviceInformation = it.deviceInformation.copy(
                    parkOn = false
                )
            )
            RentalManager.processRental(newData)
        }
        RentalEventManager.sendParkOffEvent(newRental)
    }

}
