/*
 * Builds the Besty URL on the IO dispatcher. It reads the base URL from the current market config,
 * and for a logged-in user it requests a token over the socket session and appends that token as a
 * query parameter. A blank base URL and a failed token request both yield Result.Error carrying
 * the BESTY_ERROR string resource.
 */
package es.milevik.carsharing.usecases

import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.firebase.withCurrentMarketConfig
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.data.network.Repository
import es.milevik.carsharing.data.network.socket.message.messages.CustomerBestyTokenMessage
import es.milevik.carsharing.data.network.socket.model.BestyToken
import es.milevik.carsharing.data.network.socket.session.SessionManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetBestyUrlUseCase(
    private val repository: Repository = Injector.repository,
    private val sessionManager: SessionManager = Injector.sessionManager,
    private val localStorageManager: LocalStorageManager = Injector.localStorageManager,
) {
    companion object {
        private const val TAG = "GetBestyUrlUseCase"
    }

    suspend fun getUrl(): Result<String> {
        return withContext(Dispatchers.IO) {
            val url = getBestyBaseUrl()
            when {
                // The blank check runs before the login check, so no token is requested when the
                // market config supplies no URL.
                url.isBlank() -> Result.Error(R.string.BESTY_ERROR)
                localStorageManager.isUserLoggedIn -> getLoggedUrl(url)
                else -> Result.Success(url)
            }
        }
    }

    private suspend fun getBestyBaseUrl(): String {
        // If the config block never assigns a value, this stays empty, which getUrl reports as an
        // error.
        var result = ""
        withCurrentMarketConfig {
            result = it.bestyUrl
        }
        return result
    }

    private suspend fun getLoggedUrl(url: String): Result<String> {
        return try {
            val token: BestyToken = CustomerBestyTokenMessage().sendAndAwait(sessionManager)
            // For example, a base u and token t give "u?token=t"; the token is appended without
            // encoding.
            Result.Success("$url?token=${token.token}")
        } catch (e: Exception) {
            // Any exception from the token request is logged here and then reported as the same
            // error as a blank URL.
            Logger.e(TAG, e.message ?: "", e)
            Result.Error(R.string.BESTY_ERROR)
        }

    }
}
