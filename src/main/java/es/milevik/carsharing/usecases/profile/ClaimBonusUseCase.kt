/*
 * Claims a bonus code by sending a billing message over the session's socket on the IO dispatcher
 * and awaiting its reply. On success or failure, every registered observer is notified on the Main
 * dispatcher before the outcome is returned. Failures are logged and converted through
 * handleError, so callers get a Result instead of an exception.
 */
package es.milevik.carsharing.usecases.profile

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.messages.BillingClaimBonusMessage
import es.milevik.carsharing.data.network.socket.model.ClaimBonus
import es.milevik.carsharing.data.network.socket.model.ResultClaimBonus
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClaimBonusUseCase(
    private val sessionManager: SessionManager = Injector.sessionManager,
    private val observers: Set<Observer> = setOf()
) {

    suspend fun claimBonus(code: String): Result<ResultClaimBonus> = withContext(Dispatchers.IO) {
        try {
            val responseMessage =
                BillingClaimBonusMessage(ClaimBonus(code)).sendAndAwait(sessionManager)
            // Observers run on Main, so they may touch the UI, and the Success value is returned
            // only after all of them have finished.
            withContext(Dispatchers.Main) {
                observers.forEach { it.onClaimBonusSucceeded(code) }
            }
            Result.Success(responseMessage)
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                observers.forEach {
                    // A null exception message becomes an empty string, so observers always
                    // receive non-null text.
                    it.onClaimBonusFailed(code, e.message.orEmpty())
                }
            }
            Logger.e(TAG, e.message.orEmpty(), e)
            Result.Error(e.handleError())
        }
    }

    interface Observer {
        fun onClaimBonusSucceeded(code: String)
        fun onClaimBonusFailed(code: String, errorMessage: String)
    }

    companion object {
        private const val TAG = "ClaimBonusUseCase"
    }
}
