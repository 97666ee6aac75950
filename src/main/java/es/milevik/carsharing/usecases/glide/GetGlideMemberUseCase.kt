/*
 * Loads the Glide member from local storage or the network, and on either successful path also
 * sets the selected Glide company from the member's companyId. A fetched member is saved to local
 * storage and InMemoryCache.checkedGlideProfile is set, so a later call with forceFetch false can
 * skip the network while that flag stays set.
 */
package es.milevik.carsharing.usecases.glide

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.local.InMemoryCache
import es.milevik.carsharing.data.network.api.glide.GlideApiRepository
import es.milevik.carsharing.data.network.api.glide.model.GlideMember
import es.milevik.carsharing.usecases.handleError

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetGlideMemberUseCase(
    private val repository: GlideApiRepository = Injector.glideRepository,
) {

    suspend fun getMember(forceFetch: Boolean = true): Result<GlideMember> = withContext(Dispatchers.IO) {
        // The stored member is used only when all three conditions hold; with the default
        // forceFetch of true this path is never taken.
        if (!forceFetch && InMemoryCache.checkedGlideProfile && Injector.localStorageManager.glideMember != null) {
            GetGlideCountriesUseCase().setSelectedGlideCompany(Injector.localStorageManager.glideMember?.companyId)
            return@withContext Result.Success(Injector.localStorageManager.glideMember!!)
        }

        val result = try {
            repository.getMember()
        } catch (e: Exception) {
            // A failed fetch clears the selected company but leaves the stored member and the
            // checked flag as they were.
            Injector.localStorageManager.selectedGlideCompany = null
            return@withContext Result.Error(handleError(e))
        }
        Logger.d(TAG, "getMember: $result")
        Injector.localStorageManager.glideMember = result
        InMemoryCache.checkedGlideProfile = true
        GetGlideCountriesUseCase().setSelectedGlideCompany(result.companyId)
        Result.Success(result)
    }

    companion object {
        private const val TAG = "GetGlideMemberUseCase"
    }
}
