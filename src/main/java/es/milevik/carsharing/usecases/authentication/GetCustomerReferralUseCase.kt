/*
 * Fetches the customer's referral data by sending a CustomerReferralMessage through the injected
 * SessionManager on the IO dispatcher, and turns any exception into a logged null.
 */
package es.milevik.carsharing.usecases.authentication

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.network.socket.message.messages.CustomerReferralMessage
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.CustomerReferral
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetCustomerReferralUseCase {

    private val sessionManager: SessionManager = Injector.sessionManager

    /**
     * Callers get null whenever the send fails, so a null result does not say why.
     */
    suspend fun getCustomerReferralData(): CustomerReferral? = withContext(Dispatchers.IO) {
        try {
            val message = CustomerReferralMessage()
            message.sendAndAwait(sessionManager)
        } catch (e: Exception) {
            // A message-less exception is logged with an empty string, but the exception is still
            // passed for its stack trace.
            Logger.e(TAG, e.message ?: "", e)
            null
        }
    }

    companion object {
        private const val TAG = "GetCustomerReferralUseCase"
    }
}
