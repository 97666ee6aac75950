/*
 * Wraps the Glide repository's price-quote and booking calls, running each on the IO dispatcher
 * and turning every outcome into a Result. Missing required input returns a generic error before
 * any network call, and any thrown exception becomes a Result.Error whose message resource comes
 * from handleError.
 */
package es.milevik.carsharing.usecases.booking

import es.milevik.carsharing.R
import es.milevik.carsharing.common.dates.formatToServerDateTimeNoTimeZone
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.glide.GlideApiRepository
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.data.network.api.glide.model.GlideCost
import es.milevik.carsharing.usecases.handleError

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The repository defaults to the one held by Injector, and callers can pass their own instead.
 */
class CreateBookingUseCase(
    private val repository: GlideApiRepository = Injector.glideRepository
) {

    suspend fun getBookingPrice(
        vehicleId: String?,
        startDate: Date?,
        endDate: Date?,
        voucherCode: String? = null
    ): Result<GlideCost> = withContext(Dispatchers.IO) {
        try {
            // Only vehicleId and startDate are required. A null endDate is not rejected and is
            // sent as an empty string.
            if (vehicleId.isNullOrBlank() || startDate == null) {
                return@withContext Result.Error(
                    errorMessageResId = R.string.UNKNOWN_ERROR_DESCRIPTION
                )
            }

            val response = repository.getBookingPrice(
                vehicleId = vehicleId,
                startDate = startDate.formatToServerDateTimeNoTimeZone(),
                endDate = endDate?.formatToServerDateTimeNoTimeZone().orEmpty(),
                voucherCode = voucherCode
            )
            Result.Success(response)
        } catch (e: Exception) {
            Result.Error(errorMessageResId = handleError(e))
        }
    }

    suspend fun createBooking(
        booking: GlideBooking?
    ): Result<GlideBooking> = withContext(Dispatchers.IO) {
        try {
            if (booking == null) {
                return@withContext Result.Error(
                    errorMessageResId = R.string.UNKNOWN_ERROR_DESCRIPTION
                )
            }

            // A null or blank originalBookingId creates a new booking, and any other value updates
            // that booking, so this one method handles both creating and editing.
            val bookingResponse = if (booking.originalBookingId.isNullOrBlank()) {
                // Si el bookingId es null o vacío, crear nueva reserva
                repository.createBooking(
                    booking = booking
                )
            } else {
                // Si tiene bookingId, utilizar dicho id para actualizar
                repository.updateBooking(
                    originalBookingId = booking.originalBookingId ?: "",
                    booking = booking
                )
            }
            // Unlike the price call, the response goes through Result.fromNetworkResponse with the
            // app context instead of being wrapped directly in Success.
            Result.fromNetworkResponse(bookingResponse, Injector.appContext)
        } catch (e: Exception) {
            Result.Error(errorMessageResId = handleError(e))
        }
    }
}
