/*
 * Requests deletion of the current customer over the socket session on the IO dispatcher. The
 * reply is cast to DeleteCustomerResponse and returned as Result.Success. Any exception, including
 * a reply of another type, is logged and mapped by handleError to Result.Error, so callers never
 * see a thrown error.
 */
package es.milevik.carsharing.usecases.profile

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.messages.CustomerDeleteMessage
import es.milevik.carsharing.data.network.socket.model.DeleteCustomerResponse
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.usecases.handleError

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteCustomerUseCase(
    private val sessionManager: SessionManager = Injector.sessionManager
) {

    companion object {
        private const val TAG = "DeleteUserUseCase"
    }

    suspend fun deleteUser(): Result<DeleteCustomerResponse> = withContext(Dispatchers.IO) {
        try {
            // A reply of another type throws ClassCastException here, which the catch below turns
            // into an error result.
            val response = CustomerDeleteMessage().sendAndAwait(sessionManager) as DeleteCustomerResponse
            Result.Success(response)
        } catch (e: Exception) {
            Logger.e(TAG, e.message.orEmpty(), e)
            Result.Error(handleError(e))
        }
    }
}
