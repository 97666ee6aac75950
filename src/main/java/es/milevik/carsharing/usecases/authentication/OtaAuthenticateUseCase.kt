/*
 * Fetches an OTA access key for a phone over the socket session. It builds a request from the
 * phone UUID, sends it through the SessionManager and suspends until the reply arrives, all on the
 * IO dispatcher. Any exception is logged and returned as Result.Error through handleError instead
 * of being thrown.
 */
package es.milevik.carsharing.usecases.authentication

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.messages.OtaAuthenticateMessage
import es.milevik.carsharing.data.network.socket.model.OtaAccessKeyRequest
import es.milevik.carsharing.data.network.socket.model.OtaAccessKeyResponse
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OtaAuthenticateUseCase(
    private val sessionManager: SessionManager = Injector.sessionManager
) {

    companion object {
        private const val TAG = "OtaAuthenticateUseCase"
    }

    /**
     * Requests the OTA access key using the given phone UUID.
     *
     * @param phoneUuid The phone UUID identifying the device.
     */
    suspend fun getAccessKey(phoneUuid: String): Result<String> = withContext(Dispatchers.IO) {
        try {
            val request = OtaAccessKeyRequest(phoneUuid)
            val response = OtaAuthenticateMessage(request).sendAndAwait(sessionManager)
            // The cast throws on an unexpected reply type, and the catch turns that into an error
            // result. It also smart-casts response so accessKey can be read on the next line.
            response as OtaAccessKeyResponse
            return@withContext Result.Success(response.accessKey)
        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "", e)
            return@withContext Result.Error(handleError(e))
        }
    }
}
