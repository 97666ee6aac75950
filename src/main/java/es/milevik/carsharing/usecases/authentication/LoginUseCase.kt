/*
 * Logs a user in through two phases that share state in localStorageManager: the token, the
 * isUserLoggedIn flag and the last logged customer. loginKeycloak checks the stored token, fetches
 * the member and maps its sign-up status, then runs authorizeZity. authorizeZity logs into Hermes,
 * connects and subscribes the socket session, syncs the customer, Salesforce signature and BLE
 * sessions, caches login data and notifies observers on the main dispatcher. loginAndRedirect
 * turns the first-phase status into a screen, and login runs a Hermes login and then the second
 * phase through loginZity. loginZity needs isUserLoggedIn already set and a stored token, so a
 * first-phase or email login must run before it.
 */
package es.milevik.carsharing.usecases.authentication

import androidx.appcompat.app.AppCompatActivity
import es.milevik.carsharing.R
import es.milevik.carsharing.common.adjust.AdjustHelper
import es.milevik.carsharing.common.ble.BleManager
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.local.InMemoryCache
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.data.network.AuthenticationRepository
import es.milevik.carsharing.data.network.api.bff.model.SignUpStatus
import es.milevik.carsharing.data.network.api.bff.model.signUpStatus
import es.milevik.carsharing.data.network.api.hermes.model.Credentials
import es.milevik.carsharing.data.network.api.hermes.model.SmsCode
import es.milevik.carsharing.data.network.api.hermes.model.getDefaultLanguage
import es.milevik.carsharing.data.network.socket.message.messages.AppDefaultInfoMessage
import es.milevik.carsharing.data.network.socket.model.AppDefaultInfo
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.notifications.push.OblazoService
import es.milevik.carsharing.usecases.DynatraceActionsUseCase
import es.milevik.carsharing.usecases.handleError
import es.milevik.carsharing.usecases.profile.CustomerUseCases
import es.milevik.carsharing.usecases.profile.GetBffMemberUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every dependency defaults to the Injector's shared instance, so a caller can pass its own; the
 * observers set receives the success and failure callbacks.
 */
class LoginUseCase(
    private val authenticationRepository: AuthenticationRepository = Injector.authenticationRepository,
    private val sessionManager: SessionManager = Injector.sessionManager,
    private val localStorageManager: LocalStorageManager = Injector.localStorageManager,
    private val observers: MutableSet<Observer> = mutableSetOf()
) {

    /**
     * Used only to launch the Salesforce signature request without waiting for it; the
     * SupervisorJob keeps one failed launch from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var status: SignUpStatus? = null

    companion object {
        private const val TAG = "LoginUseCase"
    }

    interface Observer {
        fun onLoginSucceeded()
        fun onLoginFailed(errorMessage: String)
    }

    /**
     * Login with navigation and user info
     */
    suspend fun loginAndRedirect(
        activity: AppCompatActivity,
        redirectForSuccess: Boolean = true
    ): Result<Boolean> {
        // A Result.Error from the first phase is returned unchanged with no navigation; every
        // Success branch navigates or shows a dialog, except VALIDATED when redirectForSuccess is
        // false.
        return when (val login = loginKeycloak()) {
            is Result.Success -> when (login.data) {
                SignUpStatus.VALIDATED -> {
                    // Success(true) means the user is fully validated. Each other status returns
                    // Success(false) after sending the user to the step still missing.
                    if (redirectForSuccess) {
                        Navigator.goToMain(activity)
                    }
                    Result.Success(true)
                }
                SignUpStatus.NOT_VALIDATED_MOBILE -> {
                    Navigator.goToPhoneNumber(activity)
                    Result.Success(false)
                }
                SignUpStatus.MISSING_DOCUMENTS -> {
                    Navigator.goToTakeDocuments(activity)
                    Result.Success(false)
                }
                SignUpStatus.MISSING_SELFIE -> {
                    Navigator.goToSelfieActivity(activity)
                    Result.Success(false)
                }
                SignUpStatus.NOT_FOUND -> {
                    Navigator.goToSelectDesiredService(activity)
                    Result.Success(false)
                }
                // loginKeycloak has already logged out before returning this status, so the dialog
                // only informs the user.
                SignUpStatus.ERROR_CONFLICT -> {
                    DialogFactory.showAlertDialog(
                        activity, null, null, activity.getString(R.string.LOGIN_PHONE_ERROR),
                        null, {}, null, {},
                        activity.getString(R.string.OK_BTN)
                    )
                    Result.Success(false)
                }
            }
            is Result.Error -> login
        }
    }

    /**
     * Login from the email screens: Hermes login (with the SMS code when the mobile is being
     * validated), then the Zity session with the stored token.
     */
    suspend fun login(email: String, password: String, smsCode: String? = null): Result<Boolean> =
        withContext(Dispatchers.IO) {
            try {
                // Hermes login; the SMS code is wrapped only when one was passed, otherwise
                // smsCode stays null.
                authenticationRepository.login(
                    Credentials(
                        smsCode = smsCode?.let { SmsCode(it) },
                        defaultLang = getDefaultLanguage()
                    )
                )
                // Must be set before loginZity, which returns GENERIC_ERROR while this flag is
                // false.
                localStorageManager.isUserLoggedIn = true
                // fromReconnect = false forces the customer fetch and the signature refresh in
                // authorizeZity.
                when (val result = loginZity(fromReconnect = false)) {
                    is Result.Success -> Result.Success(true)
                    is Result.Error -> result
                }
            } catch (e: Exception) {
                // Observers are called on the main thread, with an empty string when the exception
                // has no message.
                withContext(Dispatchers.Main) {
                    observers.forEach { it.onLoginFailed(e.message ?: "") }
                }
                Result.Error(handleError(e))
            }
        }

    /**
     * Resolve authentication
     * First phase
     */
    suspend fun loginKeycloak(): Result<SignUpStatus> = withContext(Dispatchers.IO) {
        try {
            // Validate token
            val token = localStorageManager.token
            // A null or blank token ends the session and fails the whole login before any cache or
            // network work.
            if (token.isNullOrBlank()) {
                LogoutUseCase().logout()
                return@withContext Result.Error(R.string.UNKNOWN_ERROR_DESCRIPTION)
            }

            // Clean memory cache
            InMemoryCache.clear()

            // Get member
            val result = GetBffMemberUseCase().getMember()

            when (result) {
                is Result.Success -> {
                    localStorageManager.isUserLoggedIn = true

                    val signUpStatus = result.data.signUpStatus

                    val loginResult = Result.Success(signUpStatus)

                    // Runs before the second phase, so a rental kept from another account is
                    // cleared before the new session starts.
                    clearGlideBookingIfNeeded()

                    // Its Result is not inspected, so loginResult carries the member's sign-up
                    // status whatever the Zity outcome.
                    authorizeZity(token)

                    DynatraceActionsUseCase().updateDynatraceStatus()

                    return@withContext loginResult
                }

                is Result.Error -> {
                    // The description is matched in order. For example, "User notFound (409)"
                    // gives NOT_FOUND, because the notFound check comes first; "Error 409" logs
                    // out and gives ERROR_CONFLICT; anything else logs out and returns an Error.
                    val socketError = result.socketErrorDescription

                    // User not found case
                    if (socketError != null && socketError.contains("notFound", ignoreCase = true)) {
                        // A missing member still counts as logged in, so the sign-up screens
                        // reached through NOT_FOUND can run with the token.
                        localStorageManager.isUserLoggedIn = true
                        return@withContext Result.Success(SignUpStatus.NOT_FOUND)
                    }

                    // Conflict case 409
                    if (socketError != null && socketError.contains("409")) {
                        LogoutUseCase().logout()
                        return@withContext Result.Success(SignUpStatus.ERROR_CONFLICT)
                    }

                    LogoutUseCase().logout()
                    return@withContext Result.Error(result.errorMessageResId, socketError)
                }
            }
        } catch (e: Exception) {
            // Only exceptions reach here; error Results from the member request are mapped above
            // without notifying observers.
            withContext(Dispatchers.Main) {
                observers.forEach { it.onLoginFailed(e.message ?: "") }
            }

            Result.Error(handleError(e))
        }
    }

    /**
     * Authenticate into Zity APIs (HERMES)
     * Second phase
     */
    private suspend fun authorizeZity(token: String, fromReconnect: Boolean = false): Result<Unit> {
        // Every step after the Hermes login depends on it succeeding, because any exception skips
        // the rest and returns an Error.
        return try {
            // Hermes authentication
            val credentials = Credentials(
                defaultLang = getDefaultLanguage()
            )

            authenticationRepository.login(credentials)

            Logger.d(TAG, "WARNING User logged correctly into the system.")

            // Connect socket
            sessionManager.connect(token)
            Logger.d(TAG, "WARNING User connected successfully after login.")

            // Subscribe
            sessionManager.subscribe()

            // Get and sync customer
            var customerResult: Result<Unit> = Result.Success(Unit)
            val storedCustomer = localStorageManager.customer

            // On a reconnect the customer is refetched only when the stored copy lacks a code or
            // payment information. For example, a stored code "C1" with payment data skips the
            // request, and customerResult stays Success.
            if (!fromReconnect ||
                storedCustomer.code.isBlank() ||
                storedCustomer.paymentInformationNew == null
            ) {
                when (val customer = CustomerUseCases().getCustomer()) {
                    is Result.Success -> {
                        // Push and attribution use the fetched customer code, so they are skipped
                        // when the customer fetch fails.
                        OblazoService.logIn(Injector.appContext, customer.data.code)
                        AdjustHelper.trackLoginEvent(customer.data.code)
                        customerResult = Result.Success(Unit)
                    }
                    is Result.Error -> {
                        // A failed customer fetch does not stop the remaining steps; the error is
                        // only returned at the end.
                        customerResult = Result.Error(customer.errorMessageResId, customer.socketErrorDescription)
                    }
                }
            }

            // If not reconnecting or salesforce signature is empty
            if (!fromReconnect || localStorageManager.salesforceSignature.isNullOrEmpty()) {
                // Launched and not awaited, so the Result of this method does not wait for or
                // reflect the signature.
                scope.launch { setSalesforceSignature() }
            }

            // If not authenticated with BLE
            if (!BleManager.isAuthenticated()) {
                // Prefers the last Bluetooth entry of the current rental and falls back to the
                // stored inversData; when both are null no BLE session is opened.
                val state = localStorageManager.rental?.bluetoothData?.lastOrNull()
                    ?: Injector.localStorageManager.inversData

                // Authenticate and open all sessions
                state?.let { BleManager.authenticateAndOpenAllSessions(it) }
            }

            // Cache login data
            LoginCachingUseCase(localStorageManager).cacheLoginData()

            // Notify observers
            withContext(Dispatchers.Main) {
                // Observers hear success even when customerResult holds an error.
                observers.forEach { it.onLoginSucceeded() }
            }

            customerResult
        } catch (e: Exception) {
            // Exceptions here are logged but not passed to observers.
            Logger.e(TAG, " WARNING Error authorize Zity ${e.message}", e)

            Result.Error(handleError(e))
        }
    }

    /**
     * Clear glide booking if the last logged customer is not the current user
     */
    private fun clearGlideBookingIfNeeded() {
        // Example: last customer "A" and current user "B" clears glideRental and then stores "B".
        // A null last customer clears nothing, and a null bffUser stores null.
        if (localStorageManager.lastLoggedCustomer != null &&
            localStorageManager.lastLoggedCustomer != localStorageManager.bffUser?.id) {
            localStorageManager.glideRental = null
        }
        localStorageManager.lastLoggedCustomer = localStorageManager.bffUser?.id
    }

    /**
     * Resolve Zity authentication
     */
    suspend fun loginZity(fromReconnect: Boolean = true): Result<Unit> {
        val token = localStorageManager.token

        // Only a null token is rejected here; blank tokens are caught earlier in loginKeycloak.
        if (!localStorageManager.isUserLoggedIn || token == null) {
            return Result.Error(R.string.GENERIC_ERROR)
        }

        return try {
            // authorizeZity catches its own exceptions, so this catch covers only failures outside
            // its try.
            authorizeZity(
                token = token,
                fromReconnect = fromReconnect
            )
        } catch (e: Exception) {
            Result.Error(handleError(e))
        }
    }

    /**
     * Get default app info
     */
    suspend fun getDefaultInfo(locationId: String): Result<AppDefaultInfo> = withContext(Dispatchers.IO) {
        return@withContext try {
            val message = AppDefaultInfoMessage(
                locationId = LocationId(locationId)
            )

            // Sends the request over the socket session and suspends until the reply arrives or an
            // exception is thrown.
            val result = message.sendAndAwait(sessionManager)

            Result.Success(result)
        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "", e)

            Result.Error(handleError(e))
        }
    }

    /**
     * Analytics signature
     */
    private suspend fun setSalesforceSignature() {
        // A failed signature request is only logged; nothing is retried here.
        when (val result = AnalyticsUseCases().getSignature()) {
            is Result.Success -> {
                Injector.salesforceService.setSignature(result.data.signature)
            }
            is Result.Error -> {
                Logger.e(TAG, "Could not set salesforce signature")
            }
        }
    }
}
