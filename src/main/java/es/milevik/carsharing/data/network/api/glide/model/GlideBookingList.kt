/*
 * Holds one page of bookings with its paging totals, and merges and reorders pages for upcoming or
 * past lists. fromApi sets the requested page and size, addList appends a newer page's items and
 * takes that page's paging values, and the sort methods replace bookings in place.
 */
package es.milevik.carsharing.data.network.api.glide.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GlideBookingList(
        var bookings: List<GlideBookingListItem> = listOf(),
        val total: Int = 0,
        val page: Int = 1,
        val size: Int = 0
) : Parcelable {

        /**
         * Example: page 3, size 20 and total 55 give 60 >= 55, so this is the last page. With the
         * default size 0, it is true only when total is 0 or less.
         */
        val isLastPage get() = page * size >= total

        fun fromApi(page: Int, size: Int): GlideBookingList {
                return GlideBookingList(bookings, total, page, size)
        }

        fun addList(bookingList: GlideBookingList = GlideBookingList()): GlideBookingList {
                return GlideBookingList(bookings + bookingList.bookings,
                        bookingList.total, bookingList.page, bookingList.size)
        }

        fun sortBookingsForUpcoming() {
                val sortOrder = listOf(
                        GlideBookingStatus.IN_PROGRESS,
                        GlideBookingStatus.REQUESTED_TO_COMPLETE,
                        GlideBookingStatus.SCHEDULED
                )
                bookings = bookings.sortedWith(compareBy<GlideBookingListItem> {
                        // States outside sortOrder get Int.MAX_VALUE, so they come after all
                        // listed states; bookings in the same group are ordered by startDate.
                        sortOrder.indexOf(it.state).takeIf { order -> order != -1 } ?: Int.MAX_VALUE
                }.thenBy { it.startDate })
        }

        fun sortBookingsForPast() {
                bookings = bookings.sortedWith(compareByDescending<GlideBookingListItem> {
                        if (it.state == GlideBookingStatus.COMPLETED) {
                                it.realEnd
                        } else {
                                it.endDate
                        }
                })
        }
}
