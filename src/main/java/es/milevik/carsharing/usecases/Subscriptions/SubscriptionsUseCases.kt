/*
 * Exposes subscription operations as suspend calls, and each one sends a single socket message
 * through the shared SessionManager and returns a Result. Every method switches to Dispatchers.IO,
 * builds its message, awaits the reply with sendAndAwait and wraps the reply in Result.Success.
 * Exceptions are logged under TAG and converted by handleError into Result.Error, so callers get
 * failures as values instead of thrown exceptions.
 */
package es.milevik.carsharing.usecases.Subscriptions

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.data.network.socket.message.messages.BuySubscriptionMessage
import es.milevik.carsharing.data.network.socket.message.messages.GetActiveSubscriptionsMessage
import es.milevik.carsharing.data.network.socket.message.messages.GetSubscriptionsMessage
import es.milevik.carsharing.data.network.socket.message.messages.SubscriptionId
import es.milevik.carsharing.data.network.socket.message.messages.UnsubscribeMessage
import es.milevik.carsharing.data.network.socket.message.messages.UnsubscribeRequest
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.ActiveSubscription
import es.milevik.carsharing.model.Subscription
import es.milevik.carsharing.usecases.handleError

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Both dependencies default to the Injector instances, so the class can be built with no arguments
 * or given other managers.
 */
class SubscriptionsUseCases(
    private val sessionManager: SessionManager = Injector.sessionManager,
    private val localStorageManager: LocalStorageManager = Injector.localStorageManager
) {

    companion object {
        private const val TAG = "SubscriptionsUseCases"
    }

    /**
     * The debug line is logged only after the reply arrives, so a failed request leaves only the
     * error log.
     */
    suspend fun getSubscriptions(locationId: LocationId): Result<List<Subscription>> = withContext(Dispatchers.IO) {
        try {
            val subscriptions = GetSubscriptionsMessage(locationId).sendAndAwait(sessionManager)
            Logger.d(TAG, "CUSTOMER | LIST_SUBSCRIPTIONS")
            Result.Success(subscriptions)
        } catch (e: Exception) {
            // e.message may be null, and then an empty string is logged; every catch block here
            // repeats this pattern.
            Logger.e(TAG, e.message ?: "", e)
            Result.Error(handleError(e))
        }
    }

    suspend fun getActiveSubscriptions(): Result<List<ActiveSubscription>> = withContext(Dispatchers.IO) {
        try {
            // The reply is cast to List<ActiveSubscription>, and this is the only call of the four
            // that passes the extra true argument.
            val activeSubscriptions = GetActiveSubscriptionsMessage().sendAndAwait(sessionManager, true) as List<ActiveSubscription>
            Logger.d(TAG, "CUSTOMER | LIST_CUSTOMER_ACTIVE_SUBSCRIPTIONS")
            Result.Success(activeSubscriptions)
        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "", e)
            Result.Error(handleError(e))
        }
    }

    suspend fun buySubscription(id: String): Result<Subscription> = withContext(Dispatchers.IO) {
        try {
            val subscription =
                BuySubscriptionMessage(SubscriptionId(id)).sendAndAwait(sessionManager)
            Result.Success(subscription)
        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "", e)
            Result.Error(handleError(e))
        }
    }

    suspend fun unsubscribe(id: String): Result<UnsubscribeResult> = withContext(Dispatchers.IO) {
        try {
            // The request pairs the given id with a constant false flag, and the reply is returned
            // as an UnsubscribeResult.
            val unsubscribe = UnsubscribeMessage(UnsubscribeRequest(id, false)).sendAndAwait(
                sessionManager)
            Result.Success(unsubscribe)
        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "", e)
            Result.Error(handleError(e))
        }
    }
}
