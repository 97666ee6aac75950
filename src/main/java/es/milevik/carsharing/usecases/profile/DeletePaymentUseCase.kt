/*
 * Deletes a saved payment method over the socket session, for either the personal account or a
 * business profile. It reports the outcome twice: as the returned Result, and to the observers
 * with the card's last four digits. Each method sends its message on the IO dispatcher and waits
 * for the reply. It then switches to Main to notify observers before returning. Failures are
 * logged and mapped through handleError.
 */
package es.milevik.carsharing.usecases.profile

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.message.messages.BusinessProfileDeletePaymentMessage
import es.milevik.carsharing.data.network.socket.message.messages.PaymentDeletePaymentMessage
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.DeleteMethodPayment
import es.milevik.carsharing.model.DeleteProfilePaymentMethod
import es.milevik.carsharing.model.MyMethodPayments
import es.milevik.carsharing.usecases.handleError

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The observer set is fixed at construction. It is typed as a read-only Set, so this class never
 * adds or removes observers after that.
 */
class DeletePaymentUseCase(
    private val sessionManager: SessionManager = Injector.sessionManager,
    private val observers: Set<DeletePaymentUseCase.Observer> = mutableSetOf()
) {


    /**
     * Both callbacks always run on Dispatchers.Main and identify the card only by its
     * lastFourDigits.
     */
    interface Observer {
        fun onDeletePaymentSucceeded(lastFourDigits :String)
        fun onDeletePaymentFailed(lastFourDigits :String,errorMessage : String)
    }
     companion object {
        private const val TAG = "DeletePaymentUseCase"
    }

    suspend fun deletePayment(myMethodPayment: MyMethodPayments): Result<MyMethodPayments> =
        withContext(Dispatchers.IO) {
            try {
                // sendAndAwait suspends until the session answers, and its reply becomes the
                // Success value. Any exception it throws jumps to the catch block.
                val result =  PaymentDeletePaymentMessage(DeleteMethodPayment(myMethodPayment.id)).sendAndAwait(sessionManager)
                withContext(Dispatchers.Main) {
                    observers.forEach { it.onDeletePaymentSucceeded(myMethodPayment.paymentMethod.card_data.lastFourDigits)}
                }
                Result.Success(result)
            } catch (exception: Exception) {
                withContext(Dispatchers.Main) {
                    // A null exception message reaches observers as an empty string.
                    observers.forEach { it.onDeletePaymentFailed(myMethodPayment.paymentMethod.card_data.lastFourDigits,exception.message ?: "")}
                }
                Logger.e(TAG, exception.message ?: "", exception)
                Result.Error(exception.handleError())
            }

        }
    /**
     * This follows the same flow as deletePayment, but it sends the business-profile delete
     * message.
     */
    suspend fun deletePaymentBusinessProfile(myMethodPayment: MyMethodPayments): Result<MyMethodPayments> =
        withContext(Dispatchers.IO) {
            try {
                val result =  BusinessProfileDeletePaymentMessage(DeleteProfilePaymentMethod(myMethodPayment.id)).sendAndAwait(sessionManager)
                withContext(Dispatchers.Main) {
                    observers.forEach { it.onDeletePaymentSucceeded(myMethodPayment.paymentMethod.card_data.lastFourDigits)}
                }
                Result.Success(result)
            } catch (exception: Exception) {
                withContext(Dispatchers.Main) {
                    observers.forEach { it.onDeletePaymentFailed(myMethodPayment.paymentMethod.card_data.lastFourDigits,exception.message ?: "")}
                }
                Logger.e(TAG, exception.message ?: "", exception)
                Result.Error(exception.handleError())
            }

        }

}
