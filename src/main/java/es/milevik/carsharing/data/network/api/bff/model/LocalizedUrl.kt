package es.milevik.carsharing.data.network.api.bff.model

/**
 * Documento
 *
 * @property url URL del documento
 */
data class LocalizedUrl(
        val lang: String?,
        val url: String?,
        val title: String?
)
