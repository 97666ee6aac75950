/*
 * Asks the server to finish a booking on Dispatchers.IO, sending the end autonomy and mileage
 * report stored on the booking, and returns a Result instead of throwing.
 */
package es.milevik.carsharing.usecases.booking

import es.milevik.carsharing.R
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BookingActionsUseCase.requestFinishBookingAction(booking: GlideBooking?): Result<GlideBooking> =
    withContext(Dispatchers.IO) {
        try {
            val bookingId = booking?.id ?: return@withContext Result.Error(R.string.UNKNOWN_ERROR_DESCRIPTION)
            // A booking without an end report fails locally with the generic error, and no request
            // is sent.
            val endAutonomyAndMileage = booking.endAutonomyAndMileage ?: return@withContext Result.Error(R.string.UNKNOWN_ERROR_DESCRIPTION)
            Result.fromNetworkResponse(
                repository.requestFinishBooking(bookingId, endAutonomyAndMileage),
                appContext
            ) {
                // Clears the cached rental, just as finishBooking does.
                localStorageManager.glideRental = null
            }
        } catch (exception: Exception) {
            // Any exception, including one from the repository, becomes Result.Error.
            Result.Error(handleError(exception))
        }
    }
