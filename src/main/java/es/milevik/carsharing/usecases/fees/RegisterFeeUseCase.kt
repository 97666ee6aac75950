/*
 * Wraps three separate socket calls about the registration fee. Each sends one message through the
 * shared session and returns the reply as Result.Success, or, after logging, the handled error as
 * Result.Error. registerFee sends a fee id with an enabled flag, chargeRegFee sends the stored
 * customer's code, and getRegFeeProcessed sends a message that carries no request data. Apart from
 * the session reference taken from the Injector, the class holds no state.
 */
package es.milevik.carsharing.usecases.fees

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.message.messages.ChargeRegFeeResponse
import es.milevik.carsharing.data.network.socket.message.messages.CustomerCode
import es.milevik.carsharing.data.network.socket.message.messages.GetRegFeeProcessedMessage
import es.milevik.carsharing.data.network.socket.message.messages.GetRegFeeProcessedResponse
import es.milevik.carsharing.data.network.socket.message.messages.PaymentChargeRegFeeMessage
import es.milevik.carsharing.data.network.socket.message.messages.RegisterFeeMessage
import es.milevik.carsharing.data.network.socket.model.RegisterFeeRequest
import es.milevik.carsharing.data.network.socket.model.RegisterFeeResponse
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.usecases.handleError

class RegisterFeeUseCase {

    companion object {
        private const val TAG = "GetAdditionalFeesUseCase"
    }

    private val sessionManager: SessionManager = Injector.sessionManager


    /**
     * isEnabled defaults to true, so a call that passes only the fee id sends true in the request.
     */
    suspend fun registerFee(feeId: String, isEnabled: Boolean = true): Result<RegisterFeeResponse> {
        try {
            val request = RegisterFeeRequest(feeId, isEnabled)
            val message: SocketMessage<RegisterFeeRequest, RegisterFeeResponse> =
                RegisterFeeMessage(request)
            val response = message.sendAndAwait(sessionManager)
            return Result.Success(response)

        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "", e)
            return Result.Error(handleError(e))
        }
    }

    suspend fun chargeRegFee(): Result<ChargeRegFeeResponse> {
        try {
            // The customer code is read from local storage at call time. A failure while reading
            // it is caught below in the same way as a send failure.
            val customerCode: CustomerCode = CustomerCode(Injector.localStorageManager.customer.code)
            val message: SocketMessage<CustomerCode, ChargeRegFeeResponse> =
                PaymentChargeRegFeeMessage(customerCode)
            val response = message.sendAndAwait(sessionManager)
            return Result.Success(response)

        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "", e)
            return Result.Error(handleError(e))
        }
    }

    suspend fun getRegFeeProcessed(): Result<GetRegFeeProcessedResponse> {
        try {
            // GetRegFeeProcessedMessage is built without a request, so its request type is left as
            // a star projection. The unchecked cast only fixes the reply type, so that
            // sendAndAwait yields a GetRegFeeProcessedResponse.
            @Suppress("UNCHECKED_CAST")
            val message: SocketMessage<*, GetRegFeeProcessedResponse> =
                GetRegFeeProcessedMessage() as SocketMessage<*, GetRegFeeProcessedResponse>
            val response = message.sendAndAwait(sessionManager)
            return Result.Success(response)

        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "", e)
            return Result.Error(handleError(e))
        }
    }
}
