/*
 * Runs three vehicle searches against GlideApiRepository on the IO dispatcher, each scoped to the
 * company stored as selectedGlideCompany in LocalStorageManager. Every search reads that company
 * id first, then calls the repository, and turns any Exception into Result.Error through
 * handleError. flexibleSearch returns the repository's list unchanged. The two date-bounded
 * searches instead copy the nullable results field of the response into a fresh list.
 */
package es.milevik.carsharing.usecases.map.vehicles

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.data.network.api.glide.GlideApiRepository
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.model.CarouselItem
import es.milevik.carsharing.usecases.handleError
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetGlideVehiclesUseCase(
    private val repository: GlideApiRepository = Injector.glideRepository,
    private val localStorageManager: LocalStorageManager = Injector.localStorageManager
) {

    suspend fun flexibleSearch(latitude: Double, longitude: Double): Result<List<CarouselItem>> =
        withContext(Dispatchers.IO) {
            try {
                // With no selected company, or a null companyId, an empty string is sent as the
                // company id.
                val companyId = localStorageManager.selectedGlideCompany?.companyId.orEmpty()
                Result.Success(repository.flexibleSearch(latitude, longitude, companyId))
            } catch (exception: Exception) {
                Result.Error(handleError(exception))
            }
        }

    suspend fun searchFiltered(latitude: Double, longitude: Double, startDate: Date, endDate: Date): Result<List<CarouselItem>> =
        withContext(Dispatchers.IO) {
            // Filled inside the try block and returned only if no exception was thrown.
            val result = ArrayList<CarouselItem>()
            try {
                val companyId = localStorageManager.selectedGlideCompany?.companyId.orEmpty()
                val searchResults = repository.filteredSearch(latitude, longitude, startDate, endDate, companyId)
                // A null results field gives Result.Success with an empty list, not an error.
                searchResults.results?.forEach { result.add(it) }
            } catch (exception: Exception) {
                // The labelled return leaves the withContext block, so any partly filled list is
                // dropped.
                return@withContext Result.Error(handleError(exception))
            }
            Result.Success(result)
        }

    suspend fun searchForModifyBooking(startDate: Date, endDate: Date, booking: GlideBooking): Result<List<CarouselItem>> =
        withContext(Dispatchers.IO) {
            val result = ArrayList<CarouselItem>()
            try {
                val companyId = localStorageManager.selectedGlideCompany?.companyId.orEmpty()
                val searchResults =
                    repository.filteredSearchForModify(startDate, endDate, booking, companyId)
                searchResults.results?.forEach { result.add(it) }
            } catch (exception: Exception) {
                return@withContext Result.Error(handleError(exception))
            }
            Result.Success(result)
        }
}
