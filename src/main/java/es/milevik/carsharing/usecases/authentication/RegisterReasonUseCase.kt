/*
 * Sends the user's chosen "how did you know us" option to the server as a
 * CustomerReasonRegisterMessage on the IO dispatcher. It returns the Empty reply, or null after
 * logging any exception.
 */
package es.milevik.carsharing.usecases.authentication

import es.milevik.carsharing.authentication.signup.HowDidYouKnowUsActivity
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.network.socket.message.messages.CustomerReasonRegisterMessage
import es.milevik.carsharing.data.network.socket.message.messages.Empty
import es.milevik.carsharing.data.network.socket.model.RegisterReasonRequest
import es.milevik.carsharing.data.network.socket.session.SessionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RegisterReasonUseCase {

    private val sessionManager: SessionManager = Injector.sessionManager

    suspend fun registerReason(reason: HowDidYouKnowUsActivity.HowDidYouKnowUsOptions): Empty? = withContext(Dispatchers.IO) {
        try {
            // The request carries the enum constant's name, not its ordinal or a display label, so
            // renaming a constant changes what is sent.
            val request = RegisterReasonRequest(reason.name)
            val message = CustomerReasonRegisterMessage(request)
            message.sendAndAwait(sessionManager)
        } catch (e: Exception) {
            // An exception with no message is logged with an empty string; the exception is still
            // passed for its stack trace.
            Logger.e(TAG, e.message ?: "", e)
            null
        }
    }

    companion object {
        private const val TAG = "RegisterReasonUseCase"
    }
}
