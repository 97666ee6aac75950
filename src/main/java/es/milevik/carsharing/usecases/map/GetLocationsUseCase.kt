/*
 * Provides the list of locations either from local storage or from the repository. A network fetch
 * drops disabled locations and, when some remain, saves them to local storage for later cached
 * reads. If the network call throws, the cached list is used instead, and an empty cache yields a
 * generic error.
 */
package es.milevik.carsharing.usecases.map

import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.data.network.Repository
import es.milevik.carsharing.model.Location
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetLocationsUseCase(private val repository: Repository = Injector.repository, private val localStorageManager: LocalStorageManager = Injector.localStorageManager) {

    suspend fun getLocations(forceNetworkCall: Boolean): Result<List<Location>> {
        return withContext(Dispatchers.IO) {
            if (!forceNetworkCall) {
                Logger.d(TAG, "Getting locations from cache.")
                getCachedLocations()
            } else {
                try {
                    Logger.d(TAG, "Getting locations from network.")
                    // `disabled != true` keeps locations whose flag is false or null.
                    val locations = repository.getLocations().filter { it.disabled != true }
                    // If every location is filtered out, this returns an error without falling
                    // back to the cache, even when the cache has data.
                    if (locations.isNotEmpty()) {
                        val success = Result.Success(locations)
                        // Only a non-empty result overwrites the stored list, so a failed or empty
                        // fetch leaves earlier cached locations in place.
                        localStorageManager.locations = locations
                        success
                    } else {
                        Logger.d(TAG, "API returned empty list of locations.")
                        Result.Error(R.string.GENERIC_ERROR)
                    }
                } catch (e: Exception) {
                    Logger.e(TAG, e.message ?: "", e)
                    Logger.d(TAG, "Getting locations from cache.")
                    getCachedLocations()
                }
            }
        }
    }

    private fun getCachedLocations(): Result<List<Location>> {
        val cachedLocations = localStorageManager.locations
        // An empty cache gives Result.Error with GENERIC_ERROR rather than an empty success.
        return if (cachedLocations.isNotEmpty()) {
            Result.Success(cachedLocations)
        } else {
            Result.Error(R.string.GENERIC_ERROR)
        }
    }

    companion object {
        private const val TAG = "GetLocationsUseCase"
    }
}
