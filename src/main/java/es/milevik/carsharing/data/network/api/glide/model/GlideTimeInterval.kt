package es.milevik.carsharing.data.network.api.glide.model

/**
 * An opening interval within a day, as "HH:mm" times.
 */
data class GlideTimeInterval(
    val start: String,
    val end: String
)
