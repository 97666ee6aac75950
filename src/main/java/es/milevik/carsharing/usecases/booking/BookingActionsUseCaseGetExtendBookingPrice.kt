/*
 * Asks the repository for the price of moving a booking's end to newEndDate and maps the
 * NetworkResponse to a Result. A success passes the body through unchanged, and an error body's
 * errorCode becomes a resource id through getResIdFromName.
 */
package es.milevik.carsharing.usecases.booking

import com.haroldadmin.cnradapter.NetworkResponse

import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.getResIdFromName
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.data.network.api.glide.model.GlideError
import es.milevik.carsharing.data.network.api.glide.model.GlideExtendBookingPrice
import es.milevik.carsharing.usecases.handleError

import java.util.Date

suspend fun BookingActionsUseCase.getExtendBookingPriceAction(
    booking: GlideBooking?,
    newEndDate: Date
): Result<GlideExtendBookingPrice> {
    return try {
        if (booking == null) {
            return Result.Error(R.string.UNKNOWN_ERROR_DESCRIPTION)
        }

        val id = booking.id ?: return Result.Error(R.string.UNKNOWN_ERROR_DESCRIPTION)


        val response = repository.getExtendBookingPrice(id, newEndDate)
        // The when has no else branch because it covers both Success and Error.
        return when (response) {
            is NetworkResponse.Success -> {
                Result.Success(response.body)
            }
            is NetworkResponse.Error -> {
                // Unlike the Bluetooth token action, a null body or errorCode is handed on to
                // getResIdFromName instead of falling back to UNKNOWN_ERROR_DESCRIPTION.
                val error = response.body as GlideError?
                Result.Error(appContext.getResIdFromName(error?.errorCode))
            }
        }
    } catch (e: Exception) {
        Result.Error(handleError(e))
    }
}
