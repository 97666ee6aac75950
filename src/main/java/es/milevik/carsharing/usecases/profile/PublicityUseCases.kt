/*
 * Fetches publicity map icons, trip-details banners and single banners, choosing the source by the
 * login state read from local storage on each call. Logged-in requests send a socket message
 * through the session manager and suspend until its reply arrives. Otherwise the repository is
 * queried. Both public calls run on the IO dispatcher and return a Result: any exception is logged
 * and converted by handleError instead of being rethrown.
 */
package es.milevik.carsharing.usecases.profile

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.messages.GetBannerByIdMessage
import es.milevik.carsharing.data.network.socket.message.messages.GetPublicityMapIconsAndTripDetailsBannerMessage
import es.milevik.carsharing.data.network.socket.message.messages.PubBannersMapAndTripResponse
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.data.network.socket.model.MapPubBanner
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.usecases.handleError

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The session manager defaults to the injector's shared instance but can be passed in, so the
 * socket path can run against another session.
 */
class PublicityUseCases(
    private val sessionManager: SessionManager = Injector.sessionManager
) {

    companion object {
        private const val TAG = "PublicityUseCases"
    }

    suspend fun getMapIconsAndTripDetails(locationId: LocationId): Result<PubBannersMapAndTripResponse> =
        withContext(Dispatchers.IO) {
            // Login state is read anew on every call, so logging in or out between calls switches
            // the source without rebuilding this object.
            if (Injector.localStorageManager.isUserLoggedIn) {
                getLoggedMapIconsAndTripDetails(locationId)
            }
            else {
                getNotLoggedMapIconsAndTripDetails(locationId)
            }
        }

    private suspend fun getLoggedMapIconsAndTripDetails(locationId: LocationId): Result<PubBannersMapAndTripResponse> =
        withContext(Dispatchers.IO) {
            try {
                val msg: PubBannersMapAndTripResponse =
                    GetPublicityMapIconsAndTripDetailsBannerMessage(locationId)
                        .sendAndAwait(sessionManager)
                Result.Success(msg)
            } catch (e: Exception) {
                // A null exception message is logged as an empty string, so the logger always gets
                // a non-null text.
                Logger.e(TAG, e.message ?: "", e)
                Result.Error(handleError(e))
            }
        }

    /**
     * Mirrors the logged-in variant but takes its data from the repository, with the same logging
     * and error conversion.
     */
    private suspend fun getNotLoggedMapIconsAndTripDetails(locationId: LocationId): Result<PubBannersMapAndTripResponse> =
        withContext(Dispatchers.IO) {
            try {
                val msg: PubBannersMapAndTripResponse =
                    Injector.repository.getMapIconsAndTripDetails(locationId)
                Result.Success(msg)
            } catch (e: Exception) {
                Logger.e(TAG, e.message ?: "", e)
                Result.Error(handleError(e))
            }
        }


    suspend fun getBanner(id: String): Result<MapPubBanner> =
        withContext(Dispatchers.IO) {
            try {
                val msg: MapPubBanner = if (Injector.localStorageManager.isUserLoggedIn) {
                    GetBannerByIdMessage(id).sendAndAwait(sessionManager)
                } else
                    Injector.repository.getBannerNotLoggedIn(id) ?: throw NoSuchElementException("Banner $id not found")
                Result.Success(msg)
            } catch (e: Exception) {
                Logger.e(TAG, e.message ?: "", e)
                Result.Error(handleError(e))
            }
        }

}
