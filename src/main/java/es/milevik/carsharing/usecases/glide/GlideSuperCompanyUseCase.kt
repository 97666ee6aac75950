/*
 * Looks up the Glide super company for a service id on the IO dispatcher and returns it as a
 * Result. The repository response is converted with Result.fromNetworkResponse using the context
 * supplied at construction. Any exception thrown along the way becomes Result.Error through
 * handleError.
 */
package es.milevik.carsharing.usecases.glide

import android.content.Context
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.glide.GlideApiRepository
import es.milevik.carsharing.data.network.api.glide.model.GlideSuperCompany
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Both dependencies default to injector singletons and can be replaced through the constructor.
 */
class GlideSuperCompanyUseCase(
    private val appContext: Context = Injector.appContext,
    private val glideApiRepository: GlideApiRepository = Injector.glideRepository,
) {

    suspend fun getGlideSuperCompanies(
        serviceId: String,
    ): Result<GlideSuperCompany> {
        return withContext(Dispatchers.IO) {
            try {
                val superCompany = glideApiRepository.getSuperCompany(serviceId)

                // The conversion needs a Context, taken from the constructor rather than read from
                // the injector on each call.
                return@withContext Result.fromNetworkResponse(
                    networkResponse = superCompany,
                    context = appContext,
                )
            } catch (e: Exception) {
                return@withContext Result.Error(e.handleError())
            }
        }
    }
}
