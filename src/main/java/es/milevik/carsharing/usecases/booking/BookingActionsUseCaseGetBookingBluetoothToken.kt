/*
 * Requests a Bluetooth token for a booking, stores it on that booking object, saves the cached
 * booking attributes and returns the same booking. Failures come back as string resource ids: a
 * missing booking or id, an error body without an errorCode, or a thrown exception mapped by
 * handleError.
 */
package es.milevik.carsharing.usecases.booking

import com.haroldadmin.cnradapter.NetworkResponse

import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.getResIdFromName
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.glide.model.GlideBluetoothToken
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.data.network.api.glide.model.GlideError
import es.milevik.carsharing.usecases.handleError

suspend fun BookingActionsUseCase.getBookingBluetoothTokenAction(booking: GlideBooking?): Result<GlideBooking> {
    return try {
        if (booking == null) {
            return Result.Error(R.string.UNKNOWN_ERROR_DESCRIPTION)
        }

        // A booking without an id cannot be queried, so this fails before any network call.
        val id = booking.id ?: return Result.Error(R.string.UNKNOWN_ERROR_DESCRIPTION)

        val response = repository.getBookingBluetoothToken(id)
        return if (response is NetworkResponse.Success) {
            // This changes the caller's booking in place, so the token is seen through every
            // reference to it.
            booking.bluetoothToken = response.body as GlideBluetoothToken

            saveCachedBookingAttributes(booking)

            Result.Success(booking)
        } else {

            val error = response as? NetworkResponse.Error

            val networkError = error?.body as GlideError?
            val errorCode = networkError?.errorCode ?: return Result.Error(R.string.UNKNOWN_ERROR_DESCRIPTION)

            Result.Error(appContext.getResIdFromName(errorCode))
        }
    } catch (e: Exception) {
        Result.Error(handleError(e))
    }
}
