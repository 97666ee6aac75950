/*
 * Fetches the Stripe secret from the Glide repository on the IO dispatcher, returning it as a
 * success result or, for any exception, as an error result built by handleError.
 */
package es.milevik.carsharing.usecases.glide

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.glide.GlideApiRepository
import es.milevik.carsharing.data.network.api.glide.model.GlideStripeSecret
import es.milevik.carsharing.usecases.handleError

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetStripeSecretUseCase(
    private val repository: GlideApiRepository = Injector.glideRepository
) {

    suspend fun getStripeSecret(): Result<GlideStripeSecret> = withContext(Dispatchers.IO) {
        try {
            Result.Success(repository.getStripeSecret())
        } catch (e: Exception) {
            Result.Error(handleError(e))
        }
    }

}
