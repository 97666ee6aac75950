package es.milevik.carsharing.data.network.api.glide.model

/**
 * Estado del inmovilizador del vehiculo
 */
enum class ImmobilizerStateAPI {
    /**
     * Gson matches these names exactly; any other value leaves the field null.
     */
    LOCKED,
    UNLOCKED,
}
