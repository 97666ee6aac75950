/*
 * Sends the start fuel report for a booking on Dispatchers.IO and returns the booking from the
 * server. The cached device-only fields are merged into that booking, and failures become
 * Result.Error.
 */
package es.milevik.carsharing.usecases.booking

import es.milevik.carsharing.R
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.data.network.api.glide.model.damagereport.AutonomyAndMileageReport
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BookingActionsUseCase.sendStartFuelReportAction(
    booking: GlideBooking?,
    fuelReport: AutonomyAndMileageReport
): Result<GlideBooking> =
    withContext(Dispatchers.IO) {
        try {
            // Without a booking id no request is made.
            val bookingId = booking?.id ?: return@withContext Result.Error(R.string.UNKNOWN_ERROR_DESCRIPTION)
            // setCachedBookingAttributes only copies the cached fields into receivedBooking when
            // it is IN_PROGRESS with a matching id. It does not save anything.
            Result.fromNetworkResponse(repository.sendFuelReport(bookingId, fuelReport), appContext) { receivedBooking ->
                setCachedBookingAttributes(receivedBooking)
            }
        } catch (exception: Exception) {
            Result.Error(handleError(exception))
        }
    }
