/*
 * Registers a card payment method with the backend over the socket session, either for the
 * personal account or for a business profile, and reports the outcome. Each suspend method builds
 * the matching message, sends it and waits for the reply on the IO dispatcher. It then switches to
 * the Main dispatcher to notify every observer with the card given at construction, and returns a
 * Result. Failures are logged and passed to observers with the exception message, then turned into
 * an error via handleError.
 */
package es.milevik.carsharing.usecases.profile

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.extensions.CreditCard
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.model.BraintreeAddBusinessProfilePaymentMethod
import es.milevik.carsharing.data.network.socket.model.BraintreeAddPaymentMethod
import es.milevik.carsharing.data.network.socket.message.messages.BusinessProfileAddPaymentMessage
import es.milevik.carsharing.data.network.socket.message.messages.PaymentAddPaymentMessage
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The observer set defaults to empty, so without observers only the returned Result carries the
 * outcome. The same creditCard is reported for every call made on this instance.
 */
class AddPaymentMethodUseCase(
    private val sessionManager: SessionManager = Injector.sessionManager,
    private val creditCard: CreditCard,
    private val observers: Set<Observer> = linkedSetOf()
) {

    companion object {
        private const val TAG = "AddPaymentMethodUseCase"
    }

    suspend fun addPaymentMethod(braintreeAddPaymentMethod: BraintreeAddPaymentMethod): Result<Boolean> = withContext(Dispatchers.IO) {
        try {
            val message = PaymentAddPaymentMessage(braintreeAddPaymentMethod)
            val response = message.sendAndAwait(sessionManager)
            Logger.d(TAG, "Payment method added correctly: $response")
            // Observers are notified on the Main dispatcher, and this finishes before the Result
            // is returned, so callers see the callbacks already delivered.
            withContext(Dispatchers.Main) {
                observers.forEach { it.onAddPaymentMethodSucceeded(creditCard) }
            }
            Result.Success(true)
        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "", e)
            withContext(Dispatchers.Main) {
                observers.forEach { it.onAddPaymentMethodFailed(creditCard, e.message ?: "") }
            }
            Result.Error(handleError(e))
        }
    }

    /**
     * Same flow as addPaymentMethod, but with the business-profile message. Observers get the same
     * callbacks, so they cannot tell which of the two calls produced them.
     */
    suspend fun addBusinessProfilePaymentMethod(braintreeAddPaymentMethod: BraintreeAddBusinessProfilePaymentMethod): Result<Boolean> = withContext(Dispatchers.IO) {
        try {
            val message = BusinessProfileAddPaymentMessage(braintreeAddPaymentMethod)
            val response = message.sendAndAwait(sessionManager)
            Logger.d(TAG, "Business profile payment method added correctly: $response")
            withContext(Dispatchers.Main) {
                observers.forEach { it.onAddPaymentMethodSucceeded(creditCard) }
            }
            Result.Success(true)
        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "", e)
            withContext(Dispatchers.Main) {
                observers.forEach { it.onAddPaymentMethodFailed(creditCard, e.message ?: "") }
            }
            Result.Error(handleError(e))
        }
    }


    /**
     * Callbacks run on the Main dispatcher. onAddPaymentMethodFailed receives the exception
     * message, or an empty string when the exception has none.
     */
    interface Observer {
        fun onAddPaymentMethodSucceeded(creditCard: CreditCard)
        fun onAddPaymentMethodFailed(creditCard: CreditCard, errorMessage: String)
    }
}
