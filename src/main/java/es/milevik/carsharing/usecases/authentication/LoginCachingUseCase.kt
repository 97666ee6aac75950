/*
 * Fetches the default login info for the selected market, or the default market if none is
 * selected. Only on success does it overwrite the cached zones, banners, rate, parkings and legal
 * documents in local storage. On failure the earlier cached values are kept.
 */
package es.milevik.carsharing.usecases.authentication

import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.data.network.socket.model.toLegalDocuments
import es.milevik.carsharing.data.network.socket.model.toLocationMap
import es.milevik.carsharing.data.onSuccess
import es.milevik.carsharing.model.toLocationMap

class LoginCachingUseCase(
    private val localStorageManager: LocalStorageManager
) {
    suspend fun cacheLoginData() {
        val marketId = MarketManager.getSelectedMarketOrDefault().id
        val loginUseCase = LoginUseCase()
        loginUseCase.getDefaultInfo(marketId).onSuccess { result ->
            localStorageManager.zones = result.zones.toLocationMap()
            // A missing banner list is stored as an empty map rather than null.
            localStorageManager.banners = result.bannerList?.toLocationMap() ?: emptyMap()
            // Rate holds at most one entry, keyed by its locationId; a missing rate clears it to
            // an empty map.
            localStorageManager.rate = result.rate?.let { rate -> mutableMapOf(rate.locationId to rate) } ?: mutableMapOf()
            localStorageManager.parkings = result.parkList.toLocationMap()
            localStorageManager.legalDocuments = result.legalDocuments.toLegalDocuments().toLocationMap()
        }
    }
}
