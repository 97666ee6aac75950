/*
 * Fetches the current reservation over the socket session, rejects one without a car token,
 * handles the bluetooth key data, then attaches vehicle details looked up by that token.
 * Exceptions are retried through a per-instance counter, which reservationStatusWithoutRetry
 * zeroes first. A separate call asks for status by location id and returns the raw response.
 */
package es.milevik.carsharing.usecases.map.rental

import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.messages.ReservationStatusImprovedMessage
import es.milevik.carsharing.data.network.socket.message.messages.ReservationStatusMessage
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.data.network.socket.model.ReservationRequest
import es.milevik.carsharing.data.network.socket.model.ReservationStatusResponse
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.Rental
import es.milevik.carsharing.usecases.handleError
import es.milevik.carsharing.usecases.map.vehicles.AssetDetailsUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReservationStatusUseCase(
    private val sessionManager: SessionManager =
        Injector.sessionManager,
) {
    /**
     * Shared by all calls on this instance; each caught exception decrements it, and only
     * reservationStatusWithoutRetry assigns it again.
     */
    private var retryCount = 1

    /**
     * @param reservationCode Código de reserva
     */
    suspend fun reservationStatus(reservationCode: String? = null): Result<Rental> = withContext(Dispatchers.IO) {
        try {
            val reservationRequest =
                if (reservationCode != null) {
                    ReservationRequest(
                        reservationCode = reservationCode,
                    )
                } else {
                    null
                }

            val requestMessage = ReservationStatusMessage(reservationRequest)
            val newRental = requestMessage.sendAndAwait(sessionManager)

            // These early returns give an Error without retrying, since only thrown exceptions
            // reach the catch; the elvis also smart-casts reservation for the token check.
            newRental.reservation
                ?: return@withContext Result.Error(R.string.GENERIC_ERROR)
            if (newRental.reservation.carToken.isEmpty()) {
                return@withContext Result.Error(R.string.GENERIC_ERROR)
            }
            // A null list skips key handling, a non-empty one stores its last element, and an
            // empty one requests a new key whose failure is only logged.
            newRental.bluetoothData?.let {
                if (it.isNotEmpty()) {
                    Injector.localStorageManager.inversData = it[it.size - 1]
                } else {
                    try {
                        InversNewKeyUseCase().inversNewKeyUseCase()
                    } catch (e: Exception) {
                        Logger.e(TAG, "Failed to get new invers key", e)
                    }
                }
            }
            // A failed vehicle lookup becomes a generic error, not the lookup's own error.
            val assetResult = AssetDetailsUseCase().assetDetails(newRental.reservation.carToken)
            when (assetResult) {
                is Result.Success -> Result.Success(newRental.copy(vehicle = assetResult.data))
                is Result.Error -> Result.Error(R.string.GENERIC_ERROR)
            }
        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "", e)
            // Post-decrement tests the old value: starting at 1, the first failure sees 1 and
            // recurses with 0 left, the second sees 0 and returns the handled error.
            if (retryCount-- <= 0) {
                Result.Error(handleError(e))
            } else {
                reservationStatus(reservationCode)
            }
        }
    }

    /**
     * Single attempt; the retry counter is neither read nor changed.
     */
    suspend fun reservationStatusImproved(locationId: String): Result<ReservationStatusResponse> = withContext(Dispatchers.IO) {
        try {
            val requestMessage = ReservationStatusImprovedMessage(LocationId(locationId))
            val response = requestMessage.sendAndAwait(sessionManager)
            Result.Success(response)
        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "", e)
            Result.Error(handleError(e))
        }
    }

    /**
     * With the counter at 0 the first exception returns an error at once, leaving the counter
     * below zero for later calls.
     */
    suspend fun reservationStatusWithoutRetry(reservationCode: String): Result<Rental> {
        retryCount = 0
        return reservationStatus(reservationCode)
    }

    companion object {
        private const val TAG = "ReservationStatusUseCase"
    }
}
