/*
 * Handles a Carflow park-on result: an EngineRunningException reports the engine-running error,
 * any other failure resends park-on, and success sets parkOn true on reservation and device
 * information before notifying and sending the park-on event.
 */
package es.milevik.carsharing.common.managers

import es.milevik.carsharing.R
import es.milevik.carsharing.data.EngineRunningException
import es.milevik.carsharing.model.Rental

private suspend fun parkOnCarflow(currentRental: Rental, success: Boolean, error: Exception?) {
    if (!success) {
        // A running engine is reported, not retried.
        if(error is EngineRunningException){
            RentalManager.notifyObserverError(R.string.ENGINE_IS_RUNNING_PARKON)
        }else{
            RentalManager.sendParkOnCarflow(currentRental)
        }
    }else{
        currentRental.reservation.parkOn = true
        val newRental = currentRental.copy(
            deviceInformation = currentRental.deviceInformation.copy(
                parkOn = true
            )
        )
        RentalManager.notifyRentalParkOn(newRental)
        RentalEventManager.sendParkOnEvent(currentRental)

    }
}
