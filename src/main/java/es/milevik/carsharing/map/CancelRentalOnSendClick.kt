/*
 * Sends a cancellation event with status "OK" and the reason's enum name, then cancels the current
 * rental for that reason.
 */
package es.milevik.carsharing.map

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.data.network.socket.model.CancellationReason

internal suspend fun cancelRentalOnSendClick(reason: CancellationReason) {
    Injector.salesforceService.sendRentalCancellationEvent("OK", reason.name)
    RentalManager.cancelRental(reason)
}
