/*
 * Reads and saves the notification settings of the stored Glide member, with each call running on
 * the IO dispatcher. Both methods convert the repository response with Result.fromNetworkResponse
 * using the application context, log the resulting Result, and turn any caught exception into
 * Result.Error through handleError. The only state the calls share is the member id fixed at
 * construction.
 */
package es.milevik.carsharing.usecases.glide

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.glide.GlideApiRepository
import es.milevik.carsharing.data.network.api.glide.model.GlideNotificationSettings
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Both properties are public and default from the injector; memberId is captured once, when the
 * instance is created.
 */
class GlideNotificationSettingsUseCase(
    val repository: GlideApiRepository = Injector.glideRepository,
    val memberId: String = Injector.localStorageManager.glideMember?.id ?: "",
) {

    suspend fun getSettings(): Result<GlideNotificationSettings> {
        return withContext(Dispatchers.IO) {
            try {
                val response = repository.getNotificationSettings(memberId = memberId)
                // return@withContext leaves the withContext lambda with this value, and also logs
                // the converted Result without changing it.
                return@withContext Result.fromNetworkResponse(
                    response,
                    context = Injector.appContext
                ).also {
                    Logger.d(TAG, "getSettings: response: $it")
                }
            } catch (e: Exception) {
                return@withContext Result.Error(e.handleError())
            }
        }
    }

    suspend fun saveSettings(settings: GlideNotificationSettings): Result<GlideNotificationSettings> {
        return withContext(Dispatchers.IO) {
            try {
                // The request is logged before the network call, so it still appears when the save
                // throws.
                Logger.d(TAG, "saveSettings: request: $settings")
                val response = repository.saveNotificationSettings(
                    memberId = memberId,
                    settings = settings,
                )
                return@withContext Result.fromNetworkResponse(
                    response,
                    context = Injector.appContext,
                ).also {
                    Logger.d(TAG, "saveSettings: response: $it")
                }
            } catch (e: Exception) {
                Logger.d(TAG, "saveSettings: error: $e")
                return@withContext Result.Error(e.handleError())
            }
        }
    }

    companion object {
        const val TAG = "GlideNotificationSettingsUseCase"
    }
}
