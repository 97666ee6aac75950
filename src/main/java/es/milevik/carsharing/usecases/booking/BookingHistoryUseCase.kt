/*
 * Fetches a member's bookings for history screens and picks the one booking to feature as next.
 * The paged past and future lists come from the BFF repository using offset paging, and a failed
 * request is logged and turned into an empty list. The future list also clears the stored rental
 * when a successful page holds no in-progress booking. getNextBooking instead queries the Glide
 * repository twice, upcoming then recent past bookings, and walks a fixed order of status checks.
 * It needs a stored member id and returns success with null without one.
 */
package es.milevik.carsharing.usecases.booking

import android.content.Context

import com.haroldadmin.cnradapter.NetworkResponse

import es.milevik.carsharing.common.dates.addMinutes
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.managers.GlideRatingManager
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.data.network.api.bff.BffApiRepository
import es.milevik.carsharing.data.network.api.glide.GlideApiRepository
import es.milevik.carsharing.data.network.api.glide.model.BookingOrigin
import es.milevik.carsharing.data.network.api.glide.model.BookingSortProperty
import es.milevik.carsharing.data.network.api.glide.model.BookingSorter
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.data.network.api.glide.model.GlideBookingList
import es.milevik.carsharing.data.network.api.glide.model.GlideBookingStatus
import es.milevik.carsharing.data.network.api.glide.model.GlideBookingState
import es.milevik.carsharing.data.network.api.glide.model.MemberBookingQuery
import es.milevik.carsharing.data.network.api.glide.model.PageRequest
import es.milevik.carsharing.data.network.api.glide.model.SortDirection

import java.util.Date

class BookingHistoryUseCase(
    private val bffRepository: BffApiRepository = Injector.bffRepository,
    private val repository: GlideApiRepository = Injector.glideRepository,
    private val localStorageManager: LocalStorageManager = Injector.localStorageManager
) {

    /**
     * Shared fetch for the paged lists; callers pass a 1-based page.
     */
    private suspend fun getBookings(
        page: Int = 1,
        size: Int = 10,
        bookingOrigin: BookingOrigin? = null,
        state: List<GlideBookingStatus>? = null
    ): GlideBookingList {
        return try {
            bffRepository.getBookingList(
                offset = (page - 1) * size,
                limit = size,
                origin = bookingOrigin,
                state = state
            )
        } catch (e: Exception) {
            // Any exception is swallowed here, so callers cannot tell a failed request from having
            // no bookings.
            Logger.e(TAG, "getBookings: $e")
            GlideBookingList(emptyList())
        }
    }

    private suspend fun getGlideBookings(
        page: Int = 1,
        size: Int = 10,
        state: List<GlideBookingStatus>? = null
    ): GlideBookingList {
        // Limits results to Glide-origin bookings with the given statuses.
        val bookingList = getBookings(
            page = page,
            size = size,
            bookingOrigin = BookingOrigin.GLIDE,
            state = state
        )

        return bookingList.fromApi(page, size)
    }

    /**
     * Covers scheduled, in-progress and requested-to-complete bookings, and refreshes the stored
     * rental state from the result when the request succeeds.
     */
    suspend fun getGlideFutureBookings(page: Int = 1, size: Int = 10): GlideBookingList {
        // Calls the repository directly rather than getBookings so that a failure stays visible as
        // null instead of an empty list.
        val fetchedList = try {
            bffRepository.getBookingList(
                offset = (page - 1) * size,
                limit = size,
                origin = BookingOrigin.GLIDE,
                state = listOf(
                    GlideBookingStatus.SCHEDULED,
                    GlideBookingStatus.IN_PROGRESS,
                    GlideBookingStatus.REQUESTED_TO_COMPLETE
                )
            )
        } catch (e: Exception) {
            Logger.e(TAG, "getGlideFutureBookings: $e")
            null
        }
        val glideBookingList = (fetchedList ?: GlideBookingList(emptyList())).fromApi(page, size)
        // Only a real response touches the stored rental, so a network error never clears it.
        if (fetchedList != null) {
            updateGlideRental(glideBookingList)
        }
        return glideBookingList
    }

    suspend fun getGlidePastBookings(page: Int = 1, size: Int = 10) =
        getGlideBookings(
            page,
            size,
            listOf(GlideBookingStatus.COMPLETED, GlideBookingStatus.CANCELED)
        )

    private fun updateGlideRental(bookingList: GlideBookingList) {
        // Only the fetched page is checked; if no booking on it is IN_PROGRESS the stored rental
        // is set to null, and if one is found the stored value is left as it was.
        bookingList.bookings.firstOrNull { it.state == GlideBookingStatus.IN_PROGRESS }
            ?: kotlin.run {
                localStorageManager.glideRental = null
            }
    }

    suspend fun getNextBooking(context: Context): Result<GlideBooking?> {
        val glideMemberId = localStorageManager.glideMember?.id
        // No request is made without a member id, and the result looks the same as having no next
        // booking.
        if (glideMemberId.isNullOrBlank()) {
            return Result.Success(null)
        }
        var glideBookingList: List<GlideBooking> = emptyList()
        // First five upcoming bookings, earliest start first, so each firstOrNull below picks the
        // earliest match.
        val upcomingBookingQuery = MemberBookingQuery(
            page = PageRequest(1, 5),
            sort = BookingSorter(SortDirection.ASC, BookingSortProperty.START_DATE),
            states = listOf(GlideBookingState.UPCOMING)
        )
        // Any non-success response leaves the list empty, so errors fall through to the
        // past-booking query instead of returning a failure.
        when (
            val bookingHistoryResponse = repository.getBookingHistory(
                glideMemberId,
                upcomingBookingQuery
            )
        ) {
            is NetworkResponse.Success -> {
                glideBookingList = bookingHistoryResponse.body.results.apply {
                    GlideRatingManager.checkUpcomingBookings(context, this)
                }
            }
            else -> {}
        }
        // Priority is in progress, then scheduled and allowed to start, then requested to
        // complete.
        var selectedBooking = glideBookingList.firstOrNull { it.status == GlideBookingStatus.IN_PROGRESS }

        if (selectedBooking == null) {
            selectedBooking = glideBookingList.firstOrNull {
                it.status == GlideBookingStatus.SCHEDULED && it.allowedActions?.start == true
            }
        }

        if (selectedBooking == null) {
            selectedBooking = glideBookingList.firstOrNull { it.status == GlideBookingStatus.REQUESTED_TO_COMPLETE }
        }

        if (selectedBooking != null) {
            return Result.Success(selectedBooking)
        }

        var pastBookingList: List<GlideBooking> = emptyList()
        // Only the two past bookings with the latest start dates are checked.
        val pastUpcomingBookingQuery = MemberBookingQuery(
            page = PageRequest(1, 2),
            sort = BookingSorter(SortDirection.DESC, BookingSortProperty.START_DATE),
            states = listOf(GlideBookingState.PAST)
        )
        when (
            val bookingHistoryResponse = repository.getBookingHistory(
                glideMemberId,
                pastUpcomingBookingQuery
            )
        ) {
            is NetworkResponse.Success -> {
                pastBookingList = bookingHistoryResponse.body.results
            }
            else -> {}
        }
        // A booking completed within the last 15 minutes that can still be locked/unlocked
        selectedBooking = pastBookingList.firstOrNull {
            // The cutoff is now minus 15 minutes: a booking that ended 10 minutes ago passes, one
            // that ended 20 minutes ago fails, and a missing end date fails too.
            it.status == GlideBookingStatus.COMPLETED && it.allowedActions?.lockUnlock == true && it.effectiveEndDate?.after(
                Date().addMinutes(-15)
            ) == true
        }

        if (selectedBooking == null) {
            // Final fallback is any scheduled upcoming booking, even if it cannot be started yet;
            // otherwise success carries null.
            selectedBooking = glideBookingList.firstOrNull { it.status == GlideBookingStatus.SCHEDULED }
        }

        return Result.Success(selectedBooking)
    }

    companion object {
        /**
         * Tag used for the error log lines in this class.
         */
        private val TAG: String = BookingHistoryUseCase::class.java.simpleName
    }
}
