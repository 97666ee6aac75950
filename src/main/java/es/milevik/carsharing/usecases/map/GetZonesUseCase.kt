/*
 * Fetches the zones for a location, serving them from the per-location cache in local storage when
 * present and otherwise loading them on the IO dispatcher. Logged-in users get zones through a
 * socket message sent over the session, anonymous users through the repository, and each
 * successful fetch is written back into the cache map. Outcomes are reported on the main
 * dispatcher to the observer set for that path and returned as a Result, with exceptions mapped by
 * handleError.
 */
package es.milevik.carsharing.usecases.map

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.data.network.Repository
import es.milevik.carsharing.data.network.socket.message.messages.CarClubListZonesMessage
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.Zone
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetZonesUseCase(
    private val repository: Repository = Injector.repository,
    private val sessionManager: SessionManager = Injector.sessionManager,
    private val localStorageManager: LocalStorageManager = Injector.localStorageManager,

    private val carFlowObservers: Set<CarFlowObserver> = emptySet(),
    private val apiObservers: Set<ApiObserver> = emptySet(),
) {

    suspend fun getZones(locationId: String): Result<List<Zone>> {
        // A cached empty list counts as a miss, so a location cached with no zones is fetched
        // again on every call.
        return if (!localStorageManager.zones[locationId].isNullOrEmpty()) {
            Result.Success(localStorageManager.zones[locationId]!!)
        } else {
            withContext(Dispatchers.IO) {
                if (localStorageManager.isUserLoggedIn) {
                    getLoggedZones(LocationId(locationId))
                } else {
                    getNotLoggedZones(LocationId(locationId))
                }
            }
        }
    }

    private suspend fun getLoggedZones(locationId: LocationId): Result<List<Zone>> =
        try {
            val response = CarClubListZonesMessage(locationId)
                .sendAndAwait(sessionManager, true) as List<Zone>

            // The stored map is copied, given the new entry and assigned back whole, so other
            // locations' cached zones are kept; a null map throws here and is reported as a
            // failure.
            val mapAux = localStorageManager.zones!!.toMutableMap()
            mapAux[locationId.locationId] = response
            localStorageManager.zones = mapAux

            // Observers are called on the main dispatcher while the fetch itself stays on IO.
            withContext(Dispatchers.Main) {
                carFlowObservers.forEach { it.onGetZonesSucceeded() }
            }
            Result.Success(response)
        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "", e)
            withContext(Dispatchers.Main) {
                carFlowObservers.forEach { it.onGetZonesFailed(e.message ?: "") }
            }
            Result.Error(e.handleError())
        }

    private suspend fun getNotLoggedZones(locationId: LocationId): Result<List<Zone>> {
        val response = try {
            Logger.d(TAG, "Getting pricing from network.")
            val zones = repository.getZones(locationId)
            withContext(Dispatchers.Main) {
                apiObservers.forEach { it.onGetZonesSucceeded() }
            }
            zones
        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "", e)
            withContext(Dispatchers.Main) {
                apiObservers.forEach { it.onGetZonesFailed(e.message ?: "") }
            }
            // Returning from inside the catch skips the cache write, so a failed fetch leaves the
            // cache unchanged.
            return Result.Error(e.handleError())
        }
        // This runs after the try, so observers have already been told of success before the cache
        // is updated.
        val mapAux = localStorageManager.zones!!.toMutableMap()
        mapAux[locationId.locationId] = response
        localStorageManager.zones = mapAux
        return Result.Success(response)
    }

    /**
     * Notified only by the logged-in socket path.
     */
    interface CarFlowObserver {
        fun onGetZonesSucceeded()
        fun onGetZonesFailed(errorMessage: String)
    }

    /**
     * Notified only by the anonymous repository path.
     */
    interface ApiObserver {
        fun onGetZonesSucceeded()
        fun onGetZonesFailed(errorMessage: String)
    }

    companion object {
        private const val TAG = "GetZonesUseCase"
    }
}
