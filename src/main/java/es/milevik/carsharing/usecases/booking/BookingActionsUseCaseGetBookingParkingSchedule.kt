/*
 * Formats the start and end dates as server date-time strings with time zone, then asks the
 * repository for the parking schedule of the given id and wraps it in a Result.
 */
package es.milevik.carsharing.usecases.booking

import es.milevik.carsharing.common.dates.formatToServerDateTimeWithTimeZone
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.glide.model.GlideSchedule
import es.milevik.carsharing.usecases.handleError

import java.util.Date

suspend fun BookingActionsUseCase.getBookingParkingScheduleAction(
    start: Date,
    end: Date,
    id: String
): Result<GlideSchedule> {
    return try {
        val serverStart = start.formatToServerDateTimeWithTimeZone()
        val serverEnd = end.formatToServerDateTimeWithTimeZone()

        // Exceptions from the date formatting and from this call both land in the catch below.
        val response = repository.getParkingSchedule(id, serverStart, serverEnd)
        return Result.Success(response)
    } catch (e: Exception) {
        Result.Error(handleError(e))
    }
}
