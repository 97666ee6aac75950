/*
 * Asks the session socket for the user's unpaid trips, waits for the reply and records in local
 * storage whether any exist. It returns the list wrapped in a Result.
 */
package es.milevik.carsharing.usecases.profile

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.messages.ReservationUnpaidTripsListMessage
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.Trip
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ListUnpaidTripsUseCase(
    private val sessionManager: SessionManager = Injector.sessionManager
) {
    companion object {
        private const val TAG = "ListUnpaidTripsUseCase"
    }

    suspend fun getUnpaidTrips(): Result<List<Trip>> {
        return withContext(Dispatchers.IO) {
            try {
                val message = ReservationUnpaidTripsListMessage()
                // The reply is cast to List<Trip>, and a reply that is not a List throws, which
                // the catch below handles.
                val unpaiedTrips = message.sendAndAwait(sessionManager) as List<Trip>

                // The flag is updated only on success, so a failed request leaves the earlier
                // value in place.
                Injector.localStorageManager.hasUnpaidTrips = unpaiedTrips.isNotEmpty()

                Result.Success(unpaiedTrips)
            } catch (e: Exception) {
                // A null exception message is logged as an empty string.
                Logger.e(TAG, e.message ?: "", e)
                Result.Error(handleError(e))
            }
        }
    }
}
