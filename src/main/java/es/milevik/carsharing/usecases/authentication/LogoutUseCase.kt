/*
 * Logs the user out by resetting the stored account and session fields in local storage. It then
 * tears down the socket session, BLE sessions, the in-memory cache and the push service login, and
 * notifies each LogoutObserver. Everything runs on the IO dispatcher. It reports
 * Result.Success(true), or Result.Error with the generic error string if any step throws.
 */
package es.milevik.carsharing.usecases.authentication

import es.milevik.carsharing.R
import es.milevik.carsharing.authentication.LogoutObserver
import es.milevik.carsharing.common.ble.BleManager
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.local.InMemoryCache
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.Customer
import es.milevik.carsharing.notifications.push.OblazoService
import es.milevik.carsharing.usecases.DynatraceActionsUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

class LogoutUseCase(
    private val sessionManager: SessionManager = Injector.sessionManager,
    private val localStorageManager: LocalStorageManager = Injector.localStorageManager,
    private val observers: List<LogoutObserver> = listOf(
        Injector.notificationObserverHolder.logoutObserver
    )
) {
    suspend fun logout(): Result<Boolean> = withContext(Dispatchers.IO) {
        try {
            // The customer is reset to an empty Customer rather than null, unlike the other
            // cleared fields.
            localStorageManager.customer = Customer()
            localStorageManager.isUserLoggedIn = false
            localStorageManager.rental = null
            localStorageManager.pendingRatingRental = null
            // A new random UUID replaces the session id instead of clearing it.
            localStorageManager.sessionUUID = UUID.randomUUID().toString()
            localStorageManager.token = null
            localStorageManager.refreshToken = null
            localStorageManager.glideMember = null
            localStorageManager.bffUser = null
            localStorageManager.requestedSms = false
            localStorageManager.salesforceSignature = null
            RentalManager.currentRental = null
            sessionManager.disconnect()
            BleManager.closeSessions()
            InMemoryCache.clear()
            OblazoService.logOut(Injector.appContext)
            DynatraceActionsUseCase().updateDynatraceStatus()
            // Steps run in this order with no rollback. If one throws, the earlier ones have
            // already taken effect and observers are not notified.
            notifyLogout()
            return@withContext Result.Success(true)
        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "", e)
            return@withContext Result.Error(R.string.GENERIC_ERROR)
        }
    }

    /**
     * This is nested inside logout's IO context, so observers are called on the IO dispatcher, not
     * the main thread.
     */
    private suspend fun notifyLogout() = withContext(Dispatchers.IO) {
        observers.forEach { logoutListener ->
            logoutListener.onLogout()
        }
    }

    companion object {
        private const val TAG = "LogoutUseCase"
    }
}
