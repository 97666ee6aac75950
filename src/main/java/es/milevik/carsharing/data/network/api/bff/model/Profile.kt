package es.milevik.carsharing.data.network.api.bff.model

/**
 * Perfil
 *
 * @property id ID
 * @property serviceId ID del servicio al que pertenece el perfil
 */
data class Profile(
        val id: String?,
        val serviceId: String,
        val status: ProfileStatus?
)
