/*
 * Fetches the additional fees available at the currently selected market, using the market id as
 * the location id of a GetFeesRequest sent over the socket session. The fee list from the reply is
 * returned directly instead of being wrapped in a Result. Every caught failure becomes an empty
 * list.
 */
package es.milevik.carsharing.usecases.fees

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.extensions.orEmpty
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.message.messages.GetAdditionalFeesMessage
import es.milevik.carsharing.data.network.socket.model.AdditionalFee
import es.milevik.carsharing.data.network.socket.model.AdditionalFeesResult
import es.milevik.carsharing.data.network.socket.model.GetFeesRequest
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.data.network.socket.session.SessionManager

class GetAdditionalFeesUseCase {

    companion object {
        private const val TAG = "GetAdditionalFeesUseCase"
    }

    private val sessionManager: SessionManager = Injector.sessionManager


    /**
     * notOnReservation is nullable and is forwarded unchanged, so passing null puts null into the
     * request rather than the false default.
     */
    suspend fun getFees(notOnReservation: Boolean? = false): ArrayList<AdditionalFee> {
        return try {
            val locationId = LocationId(MarketManager.getSelectedMarketOrDefault().id)
            val request = GetFeesRequest(locationId.locationId, notOnReservation)
            val message: SocketMessage<GetFeesRequest, AdditionalFeesResult> =
                GetAdditionalFeesMessage(request)
            val additionalFees = message.sendAndAwait(sessionManager)
            additionalFees.additionalFeesList.orEmpty()

        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "", e)
            // This empty list looks the same as a location that has no fees. The log entry is the
            // only trace of the error.
            ArrayList()
        }
    }


}
