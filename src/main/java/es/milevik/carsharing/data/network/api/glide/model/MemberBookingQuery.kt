package es.milevik.carsharing.data.network.api.glide.model

/**
 * Peticion de los bookings del usuario
 */
data class MemberBookingQuery(
    val page: PageRequest,
    val sort: BookingSorter,
    val states: List<GlideBookingState>,
)
