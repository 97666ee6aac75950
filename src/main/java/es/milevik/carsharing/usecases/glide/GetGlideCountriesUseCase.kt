/*
 * Keeps a list of Glide companies cached in local storage, refreshing it from the repository when
 * it is empty or a refresh is forced. It narrows that list to companies whose id is an allowed KML
 * country id. Lookups by service id or country code, and storing the selected company, all go
 * through this allowed list, so the first use may make a network request.
 */
package es.milevik.carsharing.usecases.glide

import android.util.Log
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.KmlCountryHelper
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.data.network.api.glide.GlideApiRepository
import es.milevik.carsharing.data.network.api.glide.model.GlideCompany
import es.milevik.carsharing.model.KmlCountry

class GetGlideCountriesUseCase(
    private val glideApiRepository: GlideApiRepository = Injector.glideRepository,
    private val storageManager: LocalStorageManager = Injector.localStorageManager
) {
    /**
     * The id match ignores case. If no allowed company matches, the stored selection stays
     * unchanged.
     */
    suspend fun setSelectedGlideCompany(serviceId: String?) {
        getAllowedGlideCompanies().find { it.companyId.equals(serviceId, ignoreCase = true) }?.let {
            storageManager.selectedGlideCompany = it
        }
    }

    suspend fun getGlideCompany(countryCode: String): GlideCompany? = getAllowedGlideCompanies().find { it.countryCode.equals(countryCode, ignoreCase = true) }

    suspend fun getGlideCompanies(forceFetch: Boolean = false): List<GlideCompany> {
        if (forceFetch || storageManager.glideCompanies.isEmpty()) {
            try {
                // A failed fetch is only logged, and the method returns the previously stored
                // list, which may be empty.
                storageManager.glideCompanies = glideApiRepository.getCompanies()
            } catch (ex: Exception) {
                Log.e("WifiStatusService", "Error fetching companies")
            }
        }
        return storageManager.glideCompanies
    }

    fun getGlideAllowedKmlCountries(): List<KmlCountry> {
        // A null or empty stored country list falls back to the countries read from the bundled
        // local file.
        return Injector.localStorageManager.glideCountriesList.orEmpty().ifEmpty {
            KmlCountryHelper().getCountriesFromLocalFile()
        }
    }

    suspend fun getAllowedGlideCompanies(): List<GlideCompany> {
        val allCompanies = getGlideCompanies()
        val allowed = getGlideAllowedKmlCountries().associateBy { it.id }.keys
        // The company id must equal a country id exactly, including case.
        return allCompanies.filter { it.companyId in allowed }
    }
}
