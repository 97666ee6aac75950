/*
 * Returns a company's Glide parkings as a standard Kotlin Result, reading the per-company map in
 * local storage unless a refresh is forced or nothing usable is stored. It does not switch
 * dispatcher, so it runs on the caller's context.
 */
package es.milevik.carsharing.usecases.glide

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.data.network.api.glide.GlideApiRepository
import es.milevik.carsharing.data.network.api.glide.model.GlideCompany
import es.milevik.carsharing.model.Parking

/**
 * Fetches the list of Glide parkings for a company.
 *
 * Caches the results in [LocalStorageManager].
 *
 * @property glideApiRepository The repository for making API calls.
 * @property localStorageManager The manager for local data storage.
 */
class GetGlideParkingsUseCase(
    private val glideApiRepository: GlideApiRepository = Injector.glideRepository,
    private val localStorageManager: LocalStorageManager = Injector.localStorageManager,
) {

    suspend fun getGlideParkings(
        selectedGlideCompany: GlideCompany?,
        forceFetch: Boolean = true,
    ): Result<List<Parking>> {
        return try {
            if (selectedGlideCompany == null) return Result.success(emptyList())
            val storedParkings = localStorageManager.parkings[selectedGlideCompany.companyId]
            // With forceFetch false, an empty stored list still triggers a network call, so an
            // empty list is never served from storage.
            if (forceFetch || storedParkings.isNullOrEmpty()) {
                // If Parking.fromGlide returns null for any entry, !! throws and the catch turns
                // the whole call into a failure.
                val parkings =
                    glideApiRepository.getParkings(selectedGlideCompany).map { Parking.fromGlide(it)!! }
                // A new map is built and assigned back through the parkings setter; entries for
                // other companies are kept.
                localStorageManager.parkings = localStorageManager.parkings.toMutableMap().apply {
                    put(selectedGlideCompany.companyId, parkings)
                }
                Result.success(parkings)
            } else {
                Result.success(storedParkings)
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
