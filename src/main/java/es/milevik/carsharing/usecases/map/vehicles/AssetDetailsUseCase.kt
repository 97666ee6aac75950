/*
 * Fetches one vehicle's details by its car token over the socket session. On the IO dispatcher, it
 * wraps the token in a CarToken, sends an AssetDetailsMessage through the SessionManager and
 * suspends until a reply arrives. It then returns the reply's vehicle as Result.Success. Any
 * Exception is logged and mapped through handleError to Result.Error, so it reaches callers as a
 * value instead of being thrown.
 */
package es.milevik.carsharing.usecases.map.vehicles

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.messages.AssetDetailsMessage
import es.milevik.carsharing.data.network.socket.model.CarToken
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.Vehicle
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AssetDetailsUseCase(private val sessionManager: SessionManager = Injector.sessionManager) {
    companion object {
        private const val TAG = "AssetDetailsUseCase"
    }
    suspend fun assetDetails(carToken:String):Result<Vehicle>{
        return withContext(Dispatchers.IO) {
            try {
                val messageToSend = AssetDetailsMessage(CarToken(carToken))
                val asset = messageToSend.sendAndAwait(sessionManager)
                Result.Success(asset.vehicle)
            } catch (exception: Exception) {
                // A null exception message is logged as an empty string.
                Logger.e(TAG,exception.message ?:"",exception)
                Result.Error(handleError(exception))
            }
        }
    }
}
