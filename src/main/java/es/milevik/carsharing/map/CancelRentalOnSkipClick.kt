/*
 * Sends a cancellation event with status "OK" and reason "NO_DATA", then cancels the rental.
 */
package es.milevik.carsharing.map

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.managers.RentalManager

internal suspend fun cancelRentalOnSkipClick() {
    Injector.salesforceService.sendRentalCancellationEvent("OK", "NO_DATA")
    RentalManager.cancelRental()
}
