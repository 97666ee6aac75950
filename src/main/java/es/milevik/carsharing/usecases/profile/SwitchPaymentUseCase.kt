/*
 * Switches which saved payment method is the default, either for the personal profile or the
 * business profile, by sending a socket message that wraps the method's id and waiting for the
 * server's reply. Both entry points run on the IO dispatcher and notify any registered observers
 * on the main dispatcher. They then return the outcome as a Result instead of throwing. Only the
 * personal switch copies the returned card data into the locally stored customer.
 */
package es.milevik.carsharing.usecases.profile

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.messages.BusinessProfileSwitchPaymentMessage
import es.milevik.carsharing.data.network.socket.message.messages.PaymentSwitchPaymentMessage
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.MyMethodPayments
import es.milevik.carsharing.model.SwitchDefaultCard
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Observers are fixed at construction; with the default empty set, neither method notifies anyone.
 */
class SwitchPaymentUseCase(
    private val sessionManager: SessionManager = Injector.sessionManager,
    private val observers: Set<SwitchPaymentUseCase.Observer> = mutableSetOf()
) {
    /**
     * Returns the payment method from the server's reply, not the argument, so callers see what
     * the server actually set as default.
     */
    suspend fun switchPayment(myMethodPayment :  MyMethodPayments): Result<MyMethodPayments> =
        withContext(Dispatchers.IO) {
            try {
                val result = PaymentSwitchPaymentMessage(
                    SwitchDefaultCard(
                        myMethodPayment.id
                    )
                ).sendAndAwait(sessionManager)


                // Observers receive the last four digits of the requested method, not the returned
                // one.
                withContext(Dispatchers.Main) {
                    observers.forEach {
                        it.onSwitchPaymentSucceeded(myMethodPayment.paymentMethod.card_data.lastFourDigits)
                    }
                }

                // Keep the locally stored customer's card data in sync with the new default card
                var customer = Injector.localStorageManager.customer
                // When the stored customer has no paymentInformationNew, the card data is left as
                // is, but the customer is still written back.
                customer.paymentInformationNew?.cardData = result.paymentMethod.card_data
                Injector.localStorageManager.customer = customer

                Result.Success(result)
            } catch (e: Exception) {
                // Any exception from the send, an observer or the storage write lands here, and
                // observers get an empty message if it has none.
                withContext(Dispatchers.Main) {
                    observers.forEach {
                        it.onSwitchPaymentFailed(
                            myMethodPayment.paymentMethod.card_data.lastFourDigits,
                            e.message ?: ""
                        )
                    }
                }
                Logger.e(TAG, e.message ?: "", e)
                Result.Error(e.handleError())
            }
        }

    /**
     * Same flow as switchPayment, but it uses the business-profile message and never touches local
     * storage.
     */
    suspend fun switchPaymentBusinessProfile(myMethodPayment :  MyMethodPayments): Result<MyMethodPayments> =
        withContext(Dispatchers.IO) {
            try {
                val result = BusinessProfileSwitchPaymentMessage(
                    SwitchDefaultCard(
                        myMethodPayment.id
                    )
                ).sendAndAwait(sessionManager)


                withContext(Dispatchers.Main) {
                    observers.forEach {
                        it.onSwitchPaymentSucceeded(myMethodPayment.paymentMethod.card_data.lastFourDigits)
                    }
                }

                Result.Success(result)
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    observers.forEach {
                        it.onSwitchPaymentFailed(
                            myMethodPayment.paymentMethod.card_data.lastFourDigits,
                            e.message ?: ""
                        )
                    }
                }
                Logger.e(TAG, e.message ?: "", e)
                Result.Error(e.handleError())
            }
        }

    /**
     * Callbacks are invoked on the main dispatcher, once per switch attempt.
     */
    interface Observer {
        fun onSwitchPaymentSucceeded(lastFourDigits: String)
        fun onSwitchPaymentFailed(lastFourDigits: String, errorMessage: String)
    }

    companion object {
        private const val TAG = "SwitchPaymentUseCase"
    }
}
