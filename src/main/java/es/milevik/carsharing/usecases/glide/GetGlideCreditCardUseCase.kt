/*
 * Wraps two Glide card calls, fetching and deleting the stored card, and runs each on the IO
 * dispatcher so callers can suspend without blocking. Any exception becomes an error result built
 * by handleError instead of propagating.
 */
package es.milevik.carsharing.usecases.glide

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.glide.GlideApiRepository
import es.milevik.carsharing.data.network.api.glide.model.GlideCreditCard
import es.milevik.carsharing.usecases.handleError

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetGlideCreditCardUseCase(
    private val repository: GlideApiRepository = Injector.glideRepository
) {

    suspend fun getCreditCard(): Result<GlideCreditCard?> = withContext(Dispatchers.IO) {
        try {
            // A null card from the repository still counts as a success, which is why the result
            // type is nullable.
            Result.Success(repository.getCreditCard())
        } catch (e: Exception) {
            Result.Error(handleError(e))
        }
    }

    suspend fun deleteCreditCard(): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // Turning the raw delete response into a result is left to Result.fromNetworkResponse,
            // which also gets the app context.
            Result.fromNetworkResponse(repository.deleteCreditCard(), Injector.appContext)
        } catch (e: Exception) {
            Result.Error(handleError(e))
        }
    }

}
