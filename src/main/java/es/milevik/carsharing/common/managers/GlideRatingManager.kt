/*
 * Keeps one booking id waiting for a rating in local storage and decides when to ask the backend
 * for that booking's status. checkOnGlideMap only goes ahead when an id is stored, the user is
 * logged in and an in-memory flag is unset. It then sets that flag, which clears itself after five
 * minutes, and fetches the booking. checkUpcomingBookings fetches only when the stored id is not
 * among the bookings it is given. A canceled booking clears the id, a completed one opens the
 * booking-complete screen, and any other status changes nothing.
 */
package es.milevik.carsharing.common.managers

import android.content.Context
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.data.network.api.glide.model.GlideBookingStatus
import es.milevik.carsharing.data.onSuccess
import es.milevik.carsharing.usecases.booking.BookingActionsUseCase
import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/*
    Used as a singleton for auto starting opening add rating dialog
    when a ride come to complete status
 */
object GlideRatingManager {

    /**
     * Lazy, so the Injector is only touched on first use.
     */
    private val storage: LocalStorageManager by lazy { Injector.localStorageManager }

    /**
     * Passing null clears the pending booking, which stops both check paths from fetching
     * anything.
     */
    fun setPendingId(bookingId: String?) {
        storage.glidePendingRatingId = bookingId
    }

    /**
     * Held only in memory, so it is false again after a process restart; atomic because the reset
     * coroutine writes it from an IO thread.
     */
    private val _checkedOnMap: AtomicBoolean = AtomicBoolean(false)

    /**
     * Each call restarts the five-minute timer, even when checked is false.
     */
    fun setCheckedOnMap(checked: Boolean = true) {
        _checkedOnMap.set(checked)
        checkedOnMapTimedReset()
    }

    private var timedResetJob: Job? = null

    // clears the checked flag again after 5 minutes
    private fun checkedOnMapTimedReset() {
        // Cancelling the previous job means only the latest call's timer clears the flag;
        // otherwise an older timer could clear a newer check early.
        timedResetJob?.cancel()
        timedResetJob = CoroutineScope(Dispatchers.IO).launch {
            delay(Duration.ofMinutes(5).toMillis())
            _checkedOnMap.set(false)
        }
    }

    /**
     * A stored id that is missing from the list means the ride is no longer upcoming, so its final
     * status is fetched; if the id is found, nothing happens.
     */
    suspend fun checkUpcomingBookings(context: Context, bookings: List<GlideBooking>) {
        val bookingId = storage.glidePendingRatingId ?: return
        val booking = bookings.firstOrNull { it.id == bookingId }
        if (booking == null) checkBookingStatus(context)
    }

    //checkOnMap is required to avoid duplicated checks
    private fun canCheckOnGlideMap(): Boolean {
        return storage.glidePendingRatingId != null
                && storage.isUserLoggedIn
                && !_checkedOnMap.get()
    }

    //checked once if pending bookingId exists
    suspend fun checkOnGlideMap(context: Context) {
        if (canCheckOnGlideMap()) {
            // The flag is set before the suspending fetch, so a second call during the fetch is
            // rejected.
            setCheckedOnMap(true)
            checkBookingStatus(context)
        }
    }

    //checks if booking is completed or canceled
    suspend fun checkBookingStatus(context: Context) {
        val bauc = BookingActionsUseCase()
        // The lambda only runs on success, so a failed request leaves the pending id for a later
        // check.
        bauc.getBooking(storage.glidePendingRatingId).onSuccess {
            when (it?.status) {
                GlideBookingStatus.CANCELED ->
                    setPendingId(null)
                //Trigger add rating flow to Glide rides
                GlideBookingStatus.COMPLETED ->
                    Navigator.goToBookingComplete(context, bookingId = storage.glidePendingRatingId)
                else -> {}
            }
        }
    }

}
