/*
 * Requests the description of one park over the socket session on the IO dispatcher and wraps the
 * reply in a Result. The SessionManager comes from the constructor, defaulting to the injected
 * one.
 */
package es.milevik.carsharing.usecases.map

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.messages.GetParkingInfoMessage
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.ParkId
import es.milevik.carsharing.model.ParkingInfo
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetParkingInfoUseCase(private val sessionManager: SessionManager = Injector.sessionManager) {

    suspend fun getParkingInfo(parkId: String): Result<ParkingInfo> {
        return withContext(Dispatchers.IO) {
            try {
                // Unlike the incentive requests, sendAndAwait is called here without the second
                // true argument.
                val result = GetParkingInfoMessage(ParkId(parkId = parkId)).sendAndAwait(sessionManager)
                Logger.d(TAG, "PARK | GET_PARK_DESC")
                Result.Success(result)
            } catch (e: Exception) {
                Logger.e(TAG, e.message ?: "", e)
                Result.Error(handleError(e))
            }
        }
    }

    companion object {
        private const val TAG = "GetParkingInfoUseCase"
    }
}
