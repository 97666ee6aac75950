/*
 * Registers a payment method from a nonce by sending a creation message over the session socket on
 * the IO dispatcher and awaiting the reply, which is wrapped as a token. The card given at
 * construction is never sent. It only tells observers which attempt the outcome belongs to, and
 * they are notified on the Main dispatcher after the reply or after a failure. Failures are logged
 * first, then passed through handleError into Result.Error.
 */
package es.milevik.carsharing.usecases.profile

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.extensions.CreditCard
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.messages.BraintreeCreatePaymentMethodMessage
import es.milevik.carsharing.data.network.socket.model.BraintreePaymentMethod
import es.milevik.carsharing.data.network.socket.model.BraintreePaymentMethodToken
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CreatePaymentMethodUseCase(
    private val sessionManager: SessionManager = Injector.sessionManager,
    private val creditCard: CreditCard,
    private val observers: Set<Observer> = mutableSetOf()
) {

    suspend fun createPaymentMethod(nonce: String): Result<BraintreePaymentMethodToken> =
        withContext(Dispatchers.IO) {
            try {
                val responseMessage =
                    BraintreeCreatePaymentMethodMessage(BraintreePaymentMethod(nonce)).sendAndAwait(
                        sessionManager
                    )
                withContext(Dispatchers.Main) {
                    observers.forEach {
                        it.onCreatePaymentMethodSucceeded(creditCard)
                    }
                }

                // The reply is wrapped into a token only after observers have been told of
                // success, so observers never receive the token.
                Result.Success(BraintreePaymentMethodToken(responseMessage))
            } catch (e: Exception) {
                Logger.e(TAG, e.message.orEmpty(), e)
                // The log entry is written before observers are notified, so it is recorded even
                // if an observer throws.
                withContext(Dispatchers.Main) {
                    observers.forEach {
                        it.onCreatePaymentMethodFailed(creditCard, e.message.orEmpty())
                    }
                }
                Result.Error(e.handleError())
            }
        }

    interface Observer {

        fun onCreatePaymentMethodSucceeded(creditCard: CreditCard)

        fun onCreatePaymentMethodFailed(creditCard: CreditCard, errorMessage: String)
    }

    companion object {
        private const val TAG = "CreatePaymentMethodUseCase"
    }
}
