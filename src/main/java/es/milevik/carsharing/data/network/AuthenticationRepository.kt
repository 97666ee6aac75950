package es.milevik.carsharing.data.network

import es.milevik.carsharing.data.network.api.hermes.model.Credentials

/**
 * Logs the device in to the backend.
 */
interface AuthenticationRepository {

    /**
     * Builds a new service, so that later calls use the current settings.
     */
    fun recreateService()

    /**
     * Throws ApiErrorException when the backend refuses the login.
     */
    suspend fun login(credentials: Credentials)
}
