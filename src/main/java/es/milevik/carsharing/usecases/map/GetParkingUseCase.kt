/*
 * Loads the parkings for a location, returning the non-empty list stored per location in local
 * storage when there is one. Otherwise, for logged-in users only, it requests the list over the
 * socket session and stores the reply under that location. Another method fetches one parking's
 * static info template over the same session. Both network paths log any exception and return
 * Result.Error built by handleError instead of throwing.
 */
package es.milevik.carsharing.usecases.map

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.data.network.socket.message.messages.CarClubListParkServicesMessage
import es.milevik.carsharing.data.network.socket.message.messages.StaticParkingInfoMessage
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.data.network.socket.model.ParkingDataTemplate
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.Parking
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetParkingUseCase(
    private val sessionManager: SessionManager = Injector.sessionManager,
    private val localStorageManager: LocalStorageManager = Injector.localStorageManager
) {
    companion object {
        private const val TAG = "GetParkingListUseCase"
    }

    suspend fun getParkingList(locationId: String): Result<List<Parking>> {
        // Cached parkings for this location are returned without asking the server
        val cached = localStorageManager.parkings[locationId]
        // An empty cached list counts as a miss, so a location that earlier returned no parkings
        // is asked for again.
        if (!cached.isNullOrEmpty())
            return Result.Success(localStorageManager.parkings[locationId]!!)
        return withContext(Dispatchers.IO) {
            if (!localStorageManager.isUserLoggedIn)
                // This empty result is not stored, so a call after login still reaches the server.
                return@withContext Result.Success(listOf())
            else getLoggedParkingList(LocationId(locationId))
        }
    }

    private suspend fun getLoggedParkingList(locationId: LocationId): Result<List<Parking>> {
        try {
            // A reply that is not a List throws ClassCastException, which the catch turns into
            // Result.Error.
            val result = CarClubListParkServicesMessage(locationId).sendAndAwait(sessionManager, true)
                    as List<Parking>
            // The stored map is copied before this location is added, so other locations' entries
            // are kept and the original map is not changed in place.
            val parkings: MutableMap<String, List<Parking>> =
                localStorageManager.parkings.toMutableMap()
            parkings[locationId.locationId] = result
            localStorageManager.parkings = parkings
            return Result.Success(result)
        } catch (ex: Exception) {
            Logger.e(TAG, ex.message ?: "", ex)
            return Result.Error(handleError(ex))
        }

    }

    suspend fun getParkingInfoTemplate(parking: Parking): Result<ParkingDataTemplate> {
        try {
            val result = StaticParkingInfoMessage(parking).sendAndAwait(sessionManager, true)
                    as ParkingDataTemplate
            return Result.Success(result)
        } catch (ex: Exception) {
            Logger.e(TAG, ex.message ?: "", ex)
            return Result.Error(handleError(ex))
        }
    }
}
