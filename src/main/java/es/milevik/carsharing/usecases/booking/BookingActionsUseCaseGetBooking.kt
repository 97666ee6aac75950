/*
 * Loads a booking by id from the repository, caches its attributes, then returns it as
 * Result.Success, while any exception thrown is mapped through handleError.
 */
package es.milevik.carsharing.usecases.booking

import es.milevik.carsharing.R
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.usecases.handleError

suspend fun BookingActionsUseCase.getBookingAction(bookingId: String?): Result<GlideBooking> {
    return try {
        // Null, empty or whitespace-only ids fail early, without calling the repository.
        if (bookingId.isNullOrBlank()) {
            return Result.Error(R.string.UNKNOWN_ERROR_DESCRIPTION)
        }

        val booking: GlideBooking = repository.getBooking(bookingId)

        setCachedBookingAttributes(booking)

        Result.Success(booking)
    } catch (e: Exception) {
        Result.Error(handleError(e))
    }
}
