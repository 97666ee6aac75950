/*
 * Pairs one page of a member's bookings with its paging information.
 */
package es.milevik.carsharing.data.network.api.glide.model

data class GlideMemberBookingResult(
    val pageInfo: PageInfo,
    val results: List<GlideBooking>
)
