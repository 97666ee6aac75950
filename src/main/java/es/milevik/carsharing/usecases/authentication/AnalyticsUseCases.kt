/*
 * Requests a signature from the server over the socket session, keyed by the device's
 * Settings.Secure.ANDROID_ID, and wraps the reply in a Result. getSignature runs on
 * Dispatchers.IO, so the settings read and the round trip stay off the caller's thread. Any
 * exception is logged and turned into Result.Error through handleError.
 */
package es.milevik.carsharing.usecases.authentication

import android.provider.Settings

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.messages.GetSalesForceSignatureRequest
import es.milevik.carsharing.data.network.socket.message.messages.GetSalesForceSignatureResponse
import es.milevik.carsharing.data.network.socket.message.messages.GetSalesforceSignatureMessage
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.usecases.handleError

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AnalyticsUseCases {

    companion object {
        private const val TAG = "AnalyticsUseCases"
    }

    /**
     * Taken from Injector once, when the object is built, so every call shares that session.
     */
    private val sessionManager: SessionManager = Injector.sessionManager

    suspend fun getSignature(): Result<GetSalesForceSignatureResponse> {
        return withContext(Dispatchers.IO) {
            try {
                // If ANDROID_ID comes back null, the !! throws, and the catch below turns that
                // into Result.Error rather than letting it reach the caller.
                val socketMessage = Settings.Secure.getString(
                    Injector.appContext.contentResolver,
                    Settings.Secure.ANDROID_ID
                )!!
                val input = GetSalesForceSignatureRequest(socketMessage)
                val request = GetSalesforceSignatureMessage(input)
                val response = request.sendAndAwait(sessionManager)
                Result.Success(response)
            } catch (e: Exception) {
                Logger.e(TAG, e.message ?: "", e)
                Result.Error(e.handleError())
            }
        }
    }

}
