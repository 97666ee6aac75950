/*
 * Starts a booking on the server from Dispatchers.IO and returns the updated booking with the
 * cached device-only fields merged in.
 */
package es.milevik.carsharing.usecases.booking

import es.milevik.carsharing.R
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BookingActionsUseCase.startBookingAction(booking: GlideBooking?): Result<GlideBooking> =
    withContext(Dispatchers.IO) {
        try {
            // A null booking or id returns the generic error and sends no request.
            val bookingId = booking?.id ?: return@withContext Result.Error(R.string.UNKNOWN_ERROR_DESCRIPTION)

            // The merge only applies if the server reports the booking as IN_PROGRESS and the
            // cached rental has the same id.
            Result.fromNetworkResponse(repository.startBooking(bookingId), appContext) { receivedBooking ->
                setCachedBookingAttributes(receivedBooking)
            }
        } catch (exception: Exception) {
            Result.Error(handleError(exception))
        }
    }
