/*
 * Wraps the list of bookings a search returns. The results field defaults to null, so callers must
 * handle its absence.
 */
package es.milevik.carsharing.data.network.api.glide.model

data class GlideSearchResponse(
    val results: List<GlideBooking>? = null
)
