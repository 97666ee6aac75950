/*
 * Loads two views of one reservation over the socket session: its trip detail and its invoice.
 * Both methods switch to the IO dispatcher and wrap the reservation code in a TripDetailRequest.
 * They then send it through the injected SessionManager as a message whose type fixes the reply
 * type, and wrap the reply in Result.Success. The two methods share only the SessionManager and
 * TAG, so they can be called in either order or on their own. Any exception is logged under the
 * shared TAG and converted by handleError into Result.Error.
 */
package es.milevik.carsharing.usecases.profile

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.message.messages.GetTripInvoiceResponse
import es.milevik.carsharing.data.network.socket.message.messages.ReservationGetInvoiceMessage
import es.milevik.carsharing.data.network.socket.message.messages.ReservationTripDetailMessage
import es.milevik.carsharing.data.network.socket.model.TripDetailRequest
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.TripDetail
import es.milevik.carsharing.usecases.handleError

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetMyTravelDetailUseCase(
    private val sessionManager: SessionManager = Injector.sessionManager,
) {

    companion object {
        private const val TAG = "GetMyTravelDetailUseCase"
    }

    suspend fun getTravelDetail(reservationCode: String): Result<TripDetail> = withContext(Dispatchers.IO) {
        try {
            // 1. Prepare request
            val messageRequest = TripDetailRequest(
                reservationCode = reservationCode,
            )
            // The SocketMessage type arguments bind the request to a TripDetail reply, so
            // sendAndAwait returns the domain model directly with no mapping step.
            val fetchMyTravelsMessage: SocketMessage<TripDetailRequest, TripDetail> = ReservationTripDetailMessage(messageRequest)

            // 2. Send request
            val response: TripDetail = fetchMyTravelsMessage.sendAndAwait(sessionManager)

            // 3. Return success
            return@withContext Result.Success(response)

        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "", e)
            return@withContext Result.Error(handleError(e))
        }
    }

    /**
     * This method differs from getTravelDetail only in the message class:
     * ReservationGetInvoiceMessage yields a GetTripInvoiceResponse instead of a TripDetail.
     */
    suspend fun getTripInvoice(reservationCode: String): Result<GetTripInvoiceResponse> = withContext(Dispatchers.IO) {
        try {
            // 1. Prepare request
            val messageRequest = TripDetailRequest(
                reservationCode = reservationCode,
            )
            val fetchMyTravelsMessage: SocketMessage<TripDetailRequest, GetTripInvoiceResponse> = ReservationGetInvoiceMessage(messageRequest)

            // 2. Send request
            val response: GetTripInvoiceResponse = fetchMyTravelsMessage.sendAndAwait(sessionManager)

            // 3. Return success
            return@withContext Result.Success(response)

        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "", e)
            return@withContext Result.Error(handleError(e))
        }
    }

}
