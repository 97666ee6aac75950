/*
 * Requests a fresh Bluetooth key over the socket session and caches it in local storage. The one
 * suspend method runs on the IO dispatcher and sends the message. It copies the reply's token,
 * session key and qnr into a BluetoothData, stores it and returns Success. On failure it tries to
 * read the exception message as an ErrorResponse. A NOT_FOUND tag clears the cached key, and any
 * failure ends as Result.Error.
 */
package es.milevik.carsharing.usecases.map.rental

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.messages.InversNewKeyMessage
import es.milevik.carsharing.data.network.socket.model.ErrorResponse
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.BluetoothData
import es.milevik.carsharing.usecases.handleError
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InversNewKeyUseCase(private val sessionManager: SessionManager = Injector.sessionManager) {

    companion object {
        private const val TAG = "InversNewKeyUseCase"
    }

    private var retryCount = 1

    suspend fun inversNewKeyUseCase(): Result<BluetoothData> = withContext(Dispatchers.IO) {
        return@withContext try {

            val inversNewKeyMessage = InversNewKeyMessage()
            val invers = inversNewKeyMessage.sendAndAwait(sessionManager, true)
            val bluetoothData = BluetoothData(invers.token, invers.sessionKey, invers.qnr)

            // The key is stored before Success is returned, so later readers of local storage
            // already see the new one.
            Injector.localStorageManager.inversData = bluetoothData
            Result.Success(bluetoothData)

        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "", e)
            try {
                // The exception message carries the server's error response as JSON
                val errorType: Type = object : TypeToken<ErrorResponse?>() {}.type
                val errorResponse: ErrorResponse =
                    (Injector.serializer.fromJson(e.message, errorType) as ErrorResponse)
                val tag = errorResponse.tag
                if (tag != null) {
                    // Only NOT_FOUND clears cached data; other tags, or a null tag, still return
                    // Error but leave the stored key in place.
                    if (tag.name == "NOT_FOUND") {
                        // With no stored rental the safe call skips this step, and only the
                        // separate cached key is cleared.
                        Injector.localStorageManager.rental?.bluetoothData = null
                        Injector.localStorageManager.inversData = null
                    }
                }
                Result.Error(handleError(e))
            } catch (e2: Exception) {
                Logger.e(TAG, e.message ?: "", e2)
                Result.Error(handleError(e2))
            }
        }
    }

}
