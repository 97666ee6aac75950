/*
 * Applies one additional fee to a reservation over the socket session. The reservation code and
 * fee id are wrapped in an ApplyAdditionalFeeRequest and sent as an ApplyAdditionalFeeMessage. The
 * AdditionalFee in the reply is returned inside a Result.
 */
package es.milevik.carsharing.usecases.fees

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.message.messages.ApplyAdditionalFeeMessage
import es.milevik.carsharing.data.network.socket.model.AdditionalFee
import es.milevik.carsharing.data.network.socket.model.ApplyAdditionalFeeRequest
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.usecases.handleError

class ApplyAdditionalFeeUseCase {

    companion object {
        private const val TAG = "GetAdditionalFeesUseCase"
    }

    private val sessionManager: SessionManager = Injector.sessionManager


    /**
     * Exceptions thrown while building or sending the message are logged and converted by
     * handleError, so callers receive failures as Result.Error values rather than as thrown
     * exceptions.
     */
    suspend fun applyFee(reservationCode: String, feeId: String): Result<AdditionalFee> {
        try {
            val request = ApplyAdditionalFeeRequest(reservationCode, feeId)
            val message: SocketMessage<ApplyAdditionalFeeRequest, AdditionalFee> =
                ApplyAdditionalFeeMessage(request)
            val fee = message.sendAndAwait(sessionManager)
            return Result.Success(fee)

        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "", e)
            return Result.Error(handleError(e))
        }
    }
}
