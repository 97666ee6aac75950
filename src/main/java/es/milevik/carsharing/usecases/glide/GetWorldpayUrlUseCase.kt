/*
 * Fetches a payment page address for the stored member and company on the IO dispatcher and
 * returns it wrapped in a Result. Exceptions thrown by the repository reach callers as
 * Result.Error, converted through handleError.
 */
package es.milevik.carsharing.usecases.glide

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.glide.GlideApiRepository
import es.milevik.carsharing.data.network.api.glide.model.GlidePaymentUrl
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Defaults read the stored member once, when the use case is built, so an instance keeps those ids
 * even if the member later changes.
 */
class GetWorldpayUrlUseCase(
    private val memberId: String = Injector.localStorageManager.glideMember?.id ?: "",
    private val companyId: String = Injector.localStorageManager.glideMember?.companyId ?: "",
    private val repository: GlideApiRepository = Injector.glideRepository,
) {

    suspend fun getWorldpayUrl(): Result<GlidePaymentUrl> {
        return withContext(Dispatchers.IO) {
            try {
                // The repository value is wrapped directly, with no network-response conversion.
                Result.Success(repository.getWorldpayUrl(memberId, companyId))
            } catch (e: Exception) {
                Result.Error(e.handleError())
            }
        }
    }
}
