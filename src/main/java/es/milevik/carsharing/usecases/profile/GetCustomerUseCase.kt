/*
 * Fetches the current customer's details over the socket session on the IO dispatcher. It caches
 * the reply in local storage and then returns it as a success. Any failure is logged and converted
 * through handleError into an error Result, and in that case nothing is written to local storage.
 */
package es.milevik.carsharing.usecases.profile

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.data.network.socket.message.messages.CustomerDetailsMessage
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.Customer
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetCustomerUseCase(
        private val sessionManager: SessionManager = Injector.sessionManager,
        private val localStorageManager: LocalStorageManager = Injector.localStorageManager
) {
    companion object {
        private const val TAG = "GetUserDetailsUseCase"
    }

    suspend fun getCustomer(): Result<Customer> {
        return withContext(Dispatchers.IO) {
            try {
                val message = CustomerDetailsMessage()
                // The cast throws if the reply is not a Customer. That exception is caught below
                // like a send failure, so the cache is never updated with a wrong type.
                val response = message.sendAndAwait(sessionManager) as Customer
                // Cache the fetched customer locally
                localStorageManager.customer = response
                Result.Success(response)
            } catch (e: Exception) {
                Logger.e(TAG, e.message ?: "", e)
                Result.Error(handleError(e))
            }
        }
    }
}
