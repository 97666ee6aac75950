package es.milevik.carsharing.usecases.profile

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.model.Service
import es.milevik.carsharing.usecases.glide.GetGlideCountriesUseCase
import es.milevik.carsharing.usecases.map.GetLocationsUseCase

class GetPaymentProviderUseCase(
	private val localStorageManager: LocalStorageManager = Injector.localStorageManager
) {
	/**
	 * Returns Glide or Zity for the first profile's serviceId, or null when there is no user, no
	 * profile, a blank id or no match.
	 */
	suspend fun getProvider(): Service? {
		// Tomar el primer perfil del usuario
		val firstProfile = localStorageManager.bffUser?.profiles?.firstOrNull()

		return firstProfile?.let { userProfile ->
			val countryId = userProfile.serviceId
			if (!countryId.isNullOrBlank()) {
				// Verificar si el país está en la lista de Glide
				GetGlideCountriesUseCase().getGlideAllowedKmlCountries().find { it.id == countryId }
					?.let {
						Service.Glide // Si el país está en Glide, retornamos Glide
					} ?: run {
					// Si no es de Glide, verificar si está en Zity
					val allLocations = GetLocationsUseCase().getLocations(true)
					// A failed locations lookup counts the same as no match and yields null.
					if (allLocations is Result.Success && allLocations.data.any { it.id == countryId }) {
						Service.Zity
					} else {
						null
					}
				}
			} else null // Si `serviceId` es vacío o null, retornamos null
		}
	}
}
