/*
 * Fetches the customer's details and a ClubZity token over the socket session, each on the IO
 * dispatcher. Both calls send a message through SessionManager, cast the awaited reply to the
 * expected type and wrap it in Result.Success. Any exception, including a reply of the wrong type,
 * is logged and mapped by handleError to Result.Error. getCustomer also caches the customer and
 * updates profile flags in local storage.
 */
package es.milevik.carsharing.usecases.profile

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.data.network.socket.message.messages.CustomerDetailsMessage
import es.milevik.carsharing.data.network.socket.message.messages.GetClubZityTokenMessage
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.Customer
import es.milevik.carsharing.usecases.handleError

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CustomerUseCases(
    private val sessionManager: SessionManager = Injector.sessionManager,
    private val localStorageManager: LocalStorageManager = Injector.localStorageManager
) {

    companion object {
        private const val TAG = "GetUserDetailsUseCase"
    }

    suspend fun getCustomer(): Result<Customer> = withContext(Dispatchers.IO) {
        try {
            val response = CustomerDetailsMessage().sendAndAwait(sessionManager) as Customer

            Logger.d(TAG, "CUSTOMER | DETAILS_NEW")

            // The customer is cached before the profile flags below are adjusted.
            localStorageManager.customer = response

            // Business profile use is switched off when either the profile or its payment method
            // is missing. Otherwise the flag is left as it was.
            if (response.businessProfile == null || response.businessProfilePaymentMethod == null) {
                localStorageManager.isUsingBusinessProfile = false
            }

            // When a business profile exists, the pending approval-request flag is cleared.
            if (response.businessProfile != null) {
                Injector.localStorageManager.hasRequestedProfileToApprove = false
            }

            Result.Success(response)
        } catch (e: Exception) {
            // orEmpty keeps the log call valid when the exception has no message.
            Logger.e(TAG, e.message.orEmpty(), e)
            Result.Error(handleError(e))
        }
    }

    suspend fun getClubZityToken(locationId: LocationId): Result<ClubZityTokenResponse> = withContext(Dispatchers.IO) {
        try {
            val response = GetClubZityTokenMessage(locationId).sendAndAwait(sessionManager) as ClubZityTokenResponse

            Result.Success(response)
        } catch (e: Exception) {
            Logger.e(TAG, e.message.orEmpty(), e)
            Result.Error(handleError(e))
        }
    }
}
