/*
 * Closes a rental's reservation by sending a close message over the socket session on the IO
 * dispatcher and waiting for the reply, then turns the outcome into a Result. An analytics record
 * is built first and marked with success or the error text inside the try. It is reported in the
 * finally block, so one event is logged whether the send succeeds or fails.
 */
package es.milevik.carsharing.usecases.map.rental

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.ReservationClosedEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.messages.ReservationCloseMessage
import es.milevik.carsharing.data.network.socket.model.EndTripParkingData
import es.milevik.carsharing.data.network.socket.model.ReservationRequest
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.Rental
import es.milevik.carsharing.usecases.handleError

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReservationCloseUseCase (private val sessionManager: SessionManager = Injector.sessionManager) {

    /**
     * Every call reports under the same fixed close event; only the event data varies.
     */
    private fun logEvent(eventData: ReservationClosedEventData) {
        Injector.analyticsEngine.logReservationCarflowEvent(
            AnalyticsEngine.Event.carflow_reservation_new_reservation_closed,
            eventData
        )
    }

    suspend fun reservationClose(
        rental: Rental,
        endTripParkingData: EndTripParkingData? = null,
    ): Result<Boolean> =
        withContext(Dispatchers.IO) {

            // Built before the try, so an exception while reading the customer or reservation code
            // here escapes without being caught or logged. The event type joins the message type
            // and subtype with a slash.
            val analyticsEventData = ReservationClosedEventData(
                Injector.localStorageManager.customer.code,
                rental.reservation.code,
                "${MessageType.RESERVATION}/${MessageSubType.NEW_RESERVATION_CLOSED}"
            )

            try {
                val message = ReservationCloseMessage(
                    ReservationRequest(
                        carToken = rental.vehicle.carToken,
                        deviceToken = rental.vehicle.deviceToken,
                        reservationCode = rental.reservation.code,
                        endTripParkingData = endTripParkingData
                    )
                )

                // Suspends until the session answers; any exception thrown while waiting lands in
                // the catch below.
                message.sendAndAwait(sessionManager)
                analyticsEventData.succesful=true
                Result.Success(true)
            } catch (e: Exception) {
                Logger.e(TAG, e.message ?: "", e)
                analyticsEventData.succesful=false
                // handleError maps the exception to a string resource id, used both for the
                // readable analytics error and for the returned Result.
                analyticsEventData.error = Injector.appContext.getString(handleError(e))
                Result.Error(handleError(e))
            } finally {
                logEvent(analyticsEventData)
            }
        }

    companion object {
        private const val TAG = "ReservationCloseUseCase"
    }
}
