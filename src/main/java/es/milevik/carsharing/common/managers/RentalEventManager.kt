/*
 * Records park-on and park-off events for a rental as TripData, queues them in local storage and
 * sends the whole queue in one update when connectivity is available. The queue lives in
 * localStorageManager.tripDataUpdates and is read and written through the pendingEvents property,
 * so it is kept between calls. Before each send, events whose reservation code differs from the
 * current rental's are dropped. A successful update empties the queue, while a failure leaves it
 * for a later sendPendingEvents call. Exceptions are caught and logged, so they do not reach
 * callers.
 */
package es.milevik.carsharing.common.managers

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.network.socket.model.TripData
import es.milevik.carsharing.data.network.socket.model.TripDataUpdate
import es.milevik.carsharing.data.onSuccess
import es.milevik.carsharing.model.Rental
import es.milevik.carsharing.usecases.map.rental.ota.ReservationTripDataUpdateUseCase
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

object RentalEventManager {
    private const val TAG = "RentalEventManager"

    /**
     * The constant's name becomes the metric string sent with each event.
     */
    private enum class Command {
        PARKON, PARKOFF
    }

    /**
     * Timestamps use this pattern with 24-hour time and no zone suffix; createTripData feeds it
     * UTC time.
     */
    private val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

    private val localStorageManager = Injector.localStorageManager

    private val connectivityAvailable: Boolean
        get() = Injector.connectivityMonitor.isConnectivityAvailable()

    /**
     * Each read fetches the stored list and each assignment writes a whole new list back, so +=
     * and -= each read, change and store the list.
     */
    private var pendingEvents: List<TripData>
        get() = localStorageManager.tripDataUpdates
        set(value) { localStorageManager.tripDataUpdates = value }

    suspend fun sendParkOnEvent(rental: Rental) {
        try {
            Logger.d(TAG, "Notify ParkOn ${createTripData(rental, Command.PARKON)}")

            // The event is stored before any send attempt, so it stays queued when the device is
            // offline or when sending fails.
            pendingEvents += createTripData(rental, Command.PARKON)

            if (connectivityAvailable)
                sendPendingEvents()
        } catch (e: Exception) {
            Logger.e(TAG, "Exception", e)
        }
    }

    suspend fun sendParkOffEvent(rental: Rental) {
        try {
            Logger.d(TAG, "Notify ParkOff ${createTripData(rental, Command.PARKOFF)}")

            pendingEvents += createTripData(rental, Command.PARKOFF)

            if (connectivityAvailable)
                sendPendingEvents()
        } catch (e: Exception) {
           Logger.e(TAG, "Exception", e)
        }
    }

    suspend fun sendPendingEvents() {
        try {
            // Events from other reservations are dropped first, so they are neither sent nor
            // counted by the empty check.
            removeNonActiveRentalEvents()

            Logger.d(TAG, "sendPendingEvents: $pendingEvents")

            if (pendingEvents.isEmpty())
                return

            val rtduuc = ReservationTripDataUpdateUseCase()

            // All queued events go in one update. On failure nothing is removed, and the next call
            // resends them together with any newer events.
            val update = TripDataUpdate(pendingEvents)
            rtduuc.updateTripData(update).onSuccess {
                pendingEvents = emptyList()
            }

            Logger.d(TAG, "sendPendingEvents sent, remaining: $pendingEvents")
        } catch (e: Exception) {
            Logger.e(TAG, "Exception", e)
        }
    }

    private fun createTripData(rental: Rental, command: Command): TripData {
        // The tokens and code come from the rental's reservation; removeNonActiveRentalEvents
        // later matches events on this reservation code.
        val customerToken = rental.reservation.customerToken
        val deviceToken = rental.reservation.deviceToken
        val reservationCode = rental.reservation.code
        val metric = command.name
        // The time is taken when the event is created, in UTC, not when it is sent.
        val metricTime = formatter.format(LocalDateTime.now(ZoneId.of("UTC")))

        return TripData(
            customerToken,
            deviceToken,
            reservationCode,
            metric,
            metricTime
        )
    }

    // Drops stored events that belong to a reservation other than the current one
    private fun removeNonActiveRentalEvents() {
        val activeRental = RentalManager.currentRental

        // With no current rental nothing is removed, so queued events from any reservation are
        // kept.
        if (activeRental != null) {
            pendingEvents.forEach {
                if (it.reservationCode != activeRental.reservation.code) {
                    // Each removal writes the shortened list back to storage, while the loop goes
                    // on over the list that was read before it started.
                    pendingEvents -= it
                }
            }

            Logger.d(TAG, "Cleaned pendingEvents: $pendingEvents")
        }
    }
}
