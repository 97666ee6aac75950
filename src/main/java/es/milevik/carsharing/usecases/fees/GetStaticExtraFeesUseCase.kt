/*
 * Returns the static extra fees for a location, keyed first by a group name and then by a language
 * code, and keeps a one-minute cache of them in local storage. A cached entry is served only when
 * its "default"/"EN" list has a fresh timestamp. Otherwise the fees are requested over the socket
 * session, stamped, and stored under the location id, replacing any previous entry. Errors are
 * logged and returned as Result.Error.
 */
package es.milevik.carsharing.usecases.fees

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.message.messages.StaticExtraFeeMessage
import es.milevik.carsharing.data.network.socket.message.messages.StaticFee
import es.milevik.carsharing.data.network.socket.message.messages.StaticFeeRequest
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.usecases.handleError
import java.util.Calendar

class GetStaticExtraFeesUseCase {
    companion object {
        private const val TAG = "GetStaticExtraFeesUseCase"
    }

    private val sessionManager: SessionManager = Injector.sessionManager

    suspend fun getFees(locationId: LocationId): Result<Map<String, Map<String, ArrayList<StaticFee>>>> {
        return try {
            if (Injector.localStorageManager.staticFeesListByLocation.containsKey(locationId.locationId)) {
                val feeLocation = Injector.localStorageManager.staticFeesListByLocation[locationId.locationId]
                // Only the first fee of the "default"/"EN" list carries the cache timestamp. If
                // that path or list is empty, the fees are fetched again.
                val firstFee = feeLocation?.get("default")?.get("EN")?.getOrNull(0)
                // cached fees stay valid for one minute after their last update
                if (firstFee != null && firstFee.lastUpdate + 60000 >= Calendar.getInstance().timeInMillis) {
                    // For example, a first fee stamped at 1,000,000 ms is served from cache until
                    // the clock reads 1,060,000 ms. From 1,060,001 ms on, the socket request below
                    // runs instead.
                    return Result.Success(Injector.localStorageManager.staticFeesListByLocation[locationId.locationId]!!)
                }
            }

            val request = StaticFeeRequest(locationId.locationId, true)
            val message: SocketMessage<StaticFeeRequest, Map<String, Map<String, ArrayList<StaticFee>>>> = StaticExtraFeeMessage(request)
            val fees: Map<String, Map<String, ArrayList<StaticFee>>> = message.sendAndAwait(sessionManager)

            // Only the "default"/"EN" fees get the current time, which matches the single list the
            // cache check reads. Fees under other keys keep whatever lastUpdate the reply held.
            fees["default"]?.get("EN")?.forEach {
                    sf -> sf.lastUpdate = Calendar.getInstance().timeInMillis
            }
            // The stored map is copied, the entry for this location is set or replaced, and the
            // copy is assigned back through the property, leaving the entries of other locations
            // as they were.
            val staticFeesListByLocation = Injector.localStorageManager.staticFeesListByLocation.toMutableMap()
            staticFeesListByLocation[locationId.locationId] = fees
            Injector.localStorageManager.staticFeesListByLocation = staticFeesListByLocation

            Result.Success(fees)

        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "", e)
            Result.Error(handleError(e))
        }
    }
}
