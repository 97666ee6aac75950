package es.milevik.carsharing.data.network.api.glide.model

/**
 * Modelo de respuesta de la linea de atencion al cliente
 *
 * Parse de GSON
 */
data class Hotline(
    val customerServiceEmail: String?,
    val customerServiceName: String?,
    val id: String?,
    val name: String,
    val noReplyEmail: String?,
    val phoneNumbers: List<PhoneNumber>?,
)
