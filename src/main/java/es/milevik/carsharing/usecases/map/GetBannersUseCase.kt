/*
 * Returns the banners for a location, serving a non-empty cached list from local storage before
 * going to the network. On a cache miss it switches to the IO dispatcher and uses the socket
 * message path when the user is logged in, or the repository path otherwise. Both paths write a
 * fetched list back into the shared banner map keyed by the location id string. Failures are
 * logged and wrapped as Result.Error through handleError.
 */
package es.milevik.carsharing.usecases.map

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.data.network.Repository
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.message.messages.BannerGetBannersInLocationMessage
import es.milevik.carsharing.data.network.socket.model.BannerResponse
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.Banner
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetBannersUseCase(
    private val repository: Repository = Injector.repository,
    private val sessionManager: SessionManager = Injector.sessionManager,
    private val localStorageManager: LocalStorageManager = Injector.localStorageManager,
) {

    /**
     * An empty cached list counts as a miss, so a location stored with no banners is fetched again
     * on every call.
     */
    suspend fun getBanners(locationId: String): Result<List<Banner>> =
        localStorageManager.banners[locationId]?.takeIf { it.isNotEmpty() }?.let { Result.Success(it) } ?: run {
            withContext(Dispatchers.IO) {
                if (localStorageManager.isUserLoggedIn) getLoggedBanners(LocationId(locationId)) else getNotLoggedBanners(LocationId(locationId))
            }
        }

    private suspend fun getLoggedBanners(locationId: LocationId): Result<List<Banner>> {
        try {
            val bannerResponse = BannerGetBannersInLocationMessage(locationId).sendAndAwait(sessionManager, true)
            // Only a non-null list is cached. A null response still returns Success with an empty
            // list, and nothing is stored for it.
            bannerResponse.banners?.let { banners ->
                val bannerMap = localStorageManager.banners.toMutableMap()
                bannerMap[locationId.locationId] = banners
                localStorageManager.banners = bannerMap
            }
            return Result.Success(bannerResponse.banners ?: listOf())
        } catch (e: Exception) {
            Logger.e(TAG, e.message.orEmpty(), e)
            return Result.Error(e.handleError())
        }
    }

    private suspend fun getNotLoggedBanners(locationId: LocationId): Result<List<Banner>> {
        val banners = try {
            Logger.d(TAG, "Getting pricing from network.")
            repository.getBanners(locationId)
        } catch (e: Exception) {
            Logger.e(TAG, e.message.orEmpty(), e)
            return Result.Error(e.handleError())
        }
        // Unlike the logged-in path, an empty list is not written back here, so the cache stays
        // unchanged.
        if (banners.isNotEmpty()) {
            val bannerMap = localStorageManager.banners.toMutableMap()
            bannerMap[locationId.locationId] = banners
            localStorageManager.banners = bannerMap
        }
        return Result.Success(banners)
    }

    companion object {
        private const val TAG = "GetZonesUseCase"
    }
}
