/*
 * Suspends the caller while it collects sessionManager.messages on Dispatchers.IO. It logs each
 * message and, when shouldParseResponse is set, parses it on Dispatchers.Default and routes the
 * payload by type to the RentalManager process and notify methods. Expiry notifications and close
 * responses act only through currentRental. Any exception is logged in catch, which then ends
 * collection, so observation does not restart by itself.
 */
package es.milevik.carsharing.common.managers

import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.network.socket.model.NotificationToUser
import es.milevik.carsharing.data.network.socket.model.ReservationCloseResponse
import es.milevik.carsharing.model.Rental
import es.milevik.carsharing.model.Reservation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

// Collects socket messages and dispatches the parsed payloads to the rental callbacks.
internal suspend fun RentalManager.observeRentals() = sessionManager.messages
    .onStart { startObservingLog(this) }
    .onEach { message ->

        Logger.d("RentalManager", "Message received & ${if (!shouldParseResponse) "NOT parsed" else "parsed"}: $message")
        // The flag is read for each message, so turning it off skips parsing of later messages
        // without stopping collection.
        if (!this.shouldParseResponse) return@onEach

        // A null parse result or a null message is dropped without any callback.
        withContext(Dispatchers.Default) { startObservingResponse(message) }?.message?.let { payload ->

            Logger.d("RentalManager", "Message parsed: $payload")

            when(payload){
                is Reservation -> processReservation(payload)
                is Rental -> notifyRentalUpdated(payload)
                is NotificationToUser -> {
                    when(payload.status) {
                        NotificationToUser.Status.RESERVATION_EXPIRED -> {
                            // Expiry codes for other reservations, or arriving with no current
                            // rental, are ignored.
                            if (payload.reservationCode == currentRental?.reservation?.code) {
                                notifyRentalExpired()
                            }
                        }
                        else -> Unit
                    }
                }
                is ReservationCloseResponse -> {
                    // With no current rental the close response is ignored.
                    currentRental?.let { notifyRentalClosed(it) }
                }
                // TODO: Check for other messages
                else -> Unit
            }
        }
    }.catch { e ->
        Logger.e("RentalManager", e.localizedMessage ?: "", e)
    }
    .onCompletion { cause ->
        Logger.d("RentalManager", "Rental Flow completed.")
    }
    .flowOn(Dispatchers.IO)
    .collect()
