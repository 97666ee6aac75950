/*
 * Builds the body of a booking search request: a start and optional end date-location plus usage
 * types, passengers, sort order and company. One factory starts from map coordinates and chosen
 * dates; the other starts from an existing booking and reuses its sites, usage type and id. Both
 * format their dates as server date-time strings without a time zone.
 */
package es.milevik.carsharing.data.network.api.glide.model

import es.milevik.carsharing.common.dates.formatToServerDateTimeNoTimeZone
import java.util.Date

data class GlideSearchBooking(
    var start: GlideSearchDateLocation,
    var end: GlideSearchDateLocation?,
    var usageTypes: List<UsageType> = listOf(UsageType.PRIVATE),
    var originalBookingId: String? = null,
    var passengers: Int = 1,
    var sort: BookingSearchSortProperty = BookingSearchSortProperty.DISTANCE,
    var companyId: String? = null
) {
    companion object {
        fun createFromSearchParams(
            latitude: Double,
            longitude: Double,
            startDate: Date,
            endDate: Date,
            companyId: String?
        ): GlideSearchBooking {
            // Start and end share this one address, so both carry the same coordinates.
            val address = GlideAddress(coordinates = GlideCoordinates(latitude, longitude))

            val start = GlideSearchDateLocation(
                address = address,
                date = startDate.formatToServerDateTimeNoTimeZone()
            )
            val end = GlideSearchDateLocation(
                address = address,
                date = endDate.formatToServerDateTimeNoTimeZone()
            )
            return GlideSearchBooking(start, end, companyId = companyId)
        }

        fun createFromBooking(
            startDate: Date,
            endDate: Date,
            booking: GlideBooking,
            companyId: String?
        ): GlideSearchBooking {
            // Sites come from the booking's parking sites; a missing link anywhere in that chain
            // leaves siteId null, and no address is set.
            val start =
                GlideSearchDateLocation(
                    date = startDate.formatToServerDateTimeNoTimeZone(),
                    siteId = booking.start?.parking?.site?.id
                )
            val end =
                GlideSearchDateLocation(
                    date = endDate.formatToServerDateTimeNoTimeZone(),
                    siteId = booking.end?.parking?.site?.id
                )
            // Falls back to PRIVATE, the same as the constructor default, when the booking has no
            // usage type.
            val usageTypes =
                listOf(booking.carSharingInfo?.usageType ?: UsageType.PRIVATE)

            return GlideSearchBooking(
                start,
                end,
                usageTypes,
                originalBookingId = booking.id,
                companyId = companyId
            )
        }
    }
}
