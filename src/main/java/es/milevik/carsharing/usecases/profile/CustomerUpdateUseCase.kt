/*
 * Updates the customer's address, city and zip code through the socket session and caches the
 * customer that the session returns. The request runs on the IO dispatcher. On success the
 * returned customer is written to local storage and then wrapped in Result.Success. Any exception
 * is logged and converted with handleError.
 */
package es.milevik.carsharing.usecases.profile

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.data.network.socket.message.messages.CustomerUpdateMessage
import es.milevik.carsharing.data.network.socket.model.CustomerUpdate
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.Customer
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CustomerUpdateUseCase(
    private val sessionManager: SessionManager = Injector.sessionManager,
    private val localStorageManager: LocalStorageManager = Injector.localStorageManager
) {

    suspend fun update(address: String, city: String, zipCode: String): Result<Customer> = withContext(Dispatchers.IO) {
        try {
            val message = CustomerUpdateMessage(CustomerUpdate(address, city, zipCode))
            val customer = message.sendAndAwait(sessionManager)
            // Storage is written only after sendAndAwait returns, so a request that throws leaves
            // the cached customer unchanged.
            localStorageManager.customer = customer
            Result.Success(customer)
        } catch (e: Exception) {
            Logger.e(TAG, e.message.orEmpty(), e)
            Result.Error(e.handleError())
        }
    }

    companion object {
        private const val TAG = "CustomerUpdateUseCase"
    }
}
