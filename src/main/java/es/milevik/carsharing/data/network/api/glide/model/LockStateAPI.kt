package es.milevik.carsharing.data.network.api.glide.model

/**
 * Estado de cierre del vehiculo
 */
enum class LockStateAPI {
    OPEN,
    CLOSED,
    /**
     * A reported value, distinct from null, which means the field was absent or unrecognized.
     */
    INFO_UNAVAILABLE,
}
