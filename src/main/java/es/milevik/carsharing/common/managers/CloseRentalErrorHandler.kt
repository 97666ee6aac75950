/*
 * Chooses how to finish a failed rental close. With parkOn, it sends the park-on event and closes.
 * Otherwise, an engine-running error is only reported, and any other error sends pending events
 * before closing with the extra true flag.
 */
package es.milevik.carsharing.common.managers

import es.milevik.carsharing.R
import es.milevik.carsharing.data.EngineRunningException
import es.milevik.carsharing.data.network.socket.model.EndTripParkingData
import es.milevik.carsharing.model.Rental

internal suspend fun closeRentalErrorHandler(
    rental: Rental,
    endTripParkingData: EndTripParkingData,
    parkOn: Boolean,
    exception: Exception,
) {
    if (!parkOn) {
        // Engine still running: the rental stays open and only the error message goes out.
        if (exception is EngineRunningException) {
            RentalManager.notifyObserverError(R.string.ENGINE_IS_RUNNING_CLOSED)
        } else {
            RentalEventManager.sendPendingEvents()
            RentalManager.closeRental(rental, endTripParkingData, true)
        }
    } else {
        RentalEventManager.sendParkOnEvent(rental)
        RentalManager.closeRental(rental, endTripParkingData)
    }
}
