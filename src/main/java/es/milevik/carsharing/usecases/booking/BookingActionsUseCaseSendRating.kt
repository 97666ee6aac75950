/*
 * Sends an NPS rating for a booking id on Dispatchers.IO and returns a Result.
 */
package es.milevik.carsharing.usecases.booking

import es.milevik.carsharing.R
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.glide.model.GlideNPS
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BookingActionsUseCase.sendRatingAction(bookingId: String?, nps: GlideNPS): Result<Unit> =
    withContext(Dispatchers.IO) {
        try {
            // A null id returns an error before any request. The elvis also smart-casts bookingId
            // to non-null for sendNPS.
            bookingId ?: return@withContext Result.Error(R.string.UNKNOWN_ERROR_DESCRIPTION)
            // No cached booking data is read or changed.
            Result.fromNetworkResponse(repository.sendNPS(bookingId, nps), appContext)
        } catch (exception: Exception) {
            Result.Error(handleError(exception))
        }
    }
