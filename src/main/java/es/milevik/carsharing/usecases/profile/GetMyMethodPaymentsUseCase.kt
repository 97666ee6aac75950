/*
 * Loads payment methods through the socket session on the IO dispatcher: either the personal list,
 * or one page of business-profile methods. Both methods follow the same shape: build a message,
 * send it, and wrap the reply in Result.Success. If anything throws, they log the exception and
 * return Result.Error. They share only the injected session manager, so they can be called in any
 * order.
 */
package es.milevik.carsharing.usecases.profile

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.message.messages.BusinessProfileMethodListMessage
import es.milevik.carsharing.data.network.socket.message.messages.PaymentMethodListMessage
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.MyMethodPayments
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetMyMethodPaymentsUseCase(
    private val sessionManager: SessionManager = Injector.sessionManager
) {

    suspend fun getPersonalPaymentMethods(): Result<List<MyMethodPayments>> = withContext(Dispatchers.IO) {
        try {
            val message = PaymentMethodListMessage()
            // Unlike the business-profile call, this reply is assigned straight to a typed list
            // with no explicit cast.
            val response: List<MyMethodPayments> = message.sendAndAwait(sessionManager)
            return@withContext Result.Success(response)
        } catch (error: Exception) {
            Logger.e(TAG, error.message ?: "", error)
            return@withContext Result.Error(error.handleError())
        }
    }

    suspend fun getBusinessProfilePaymentMethods(page: Int, limit: Int): Result<BusinessProfilePaymentMethodsResponse> = withContext(Dispatchers.IO) {
        try {
            // page and limit are passed by position, so their order must match the
            // BusinessProfilePaymentMethodsRequest constructor.
            val businessProfilePaymentMethodsRequest = BusinessProfilePaymentMethodsRequest(page, limit)
            val message: SocketMessage<BusinessProfilePaymentMethodsRequest, BusinessProfilePaymentMethodsResponse> =
                BusinessProfileMethodListMessage(businessProfilePaymentMethodsRequest)
            val response = message.sendAndAwait(sessionManager) as BusinessProfilePaymentMethodsResponse
            return@withContext Result.Success(response)
        } catch (error: Exception) {
            Logger.e(TAG, error.message ?: "", error)
            return@withContext Result.Error(error.handleError())
        }
    }

    companion object {
        private const val TAG = "GetMyMethodPaymentsUseCase"
    }
}
