/*
 * Requests billing data for one reservation over the socket session. chargeTrip switches to the IO
 * dispatcher and wraps the reservation code in a TripDetailRequest. It sends that request as a
 * BillingInvoiceMessage through the injected SessionManager and waits for a
 * GetTripBillingResponse. Failures are logged and mapped by handleError into Result.Error, so no
 * exception reaches the caller.
 */
package es.milevik.carsharing.usecases.profile

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.message.messages.BillingInvoiceMessage
import es.milevik.carsharing.data.network.socket.message.messages.GetTripBillingResponse
import es.milevik.carsharing.data.network.socket.model.TripDetailRequest
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.usecases.handleError

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetMyTravelBillingUseCase(
    private val sessionManager: SessionManager = Injector.sessionManager,
) {

    companion object {
        private const val TAG = "GetMyTravelBillingUseCase"
    }

    suspend fun chargeTrip(reservationCode: String): Result<GetTripBillingResponse> = withContext(Dispatchers.IO) {
        try {
            // 1. Prepare request
            val messageRequest = TripDetailRequest(
                reservationCode = reservationCode,
            )
            // The detail and invoice calls use this same TripDetailRequest shape, so only the
            // message class decides which response type comes back.
            val fetchMyTravelsMessage: SocketMessage<TripDetailRequest, GetTripBillingResponse> = BillingInvoiceMessage(messageRequest)

            // 2. Send request
            val response: GetTripBillingResponse = fetchMyTravelsMessage.sendAndAwait(sessionManager)

            // 3. Return success
            return@withContext Result.Success(response)

        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "", e)
            return@withContext Result.Error(handleError(e))
        }
    }
}
