/*
 * Fetches help center categories over the socket session: top-level ones for the selected market,
 * and secondary ones under a given parent id. Each call builds a message and sends it through the
 * shared SessionManager on the IO dispatcher. The awaited reply is wrapped in Result.Success. On
 * failure the exception is logged and returned as Result.Error built by handleError, so callers
 * never see a throw.
 */
package es.milevik.carsharing.usecases.helpcenter

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.messages.HelpMainListMessage
import es.milevik.carsharing.data.network.socket.message.messages.SecondaryListMessage
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.HelpMainItem
import es.milevik.carsharing.model.SecondaryHelpItem
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Use case for fetching help center categories.
 */
class GetCategoriesUseCase(private val sessionManager: SessionManager = Injector.sessionManager) {

    suspend fun getMainCategories(): Result<List<HelpMainItem>> = withContext(Dispatchers.IO) {
        try {
            // The market id is read on each call rather than stored, so the list follows whichever
            // market is selected when the request is built.
            val messageHelpMainListMessage = HelpMainListMessage(LocationId(MarketManager.getSelectedMarketOrDefault().id))
            val response = messageHelpMainListMessage.sendAndAwait(sessionManager)
            Result.Success(response)
        } catch (e: Exception) {
            // An exception without a message is logged with empty text rather than null.
            Logger.e(TAG, e.message.orEmpty(), e)
            Result.Error(handleError(e))
        }
    }

    suspend fun getSecondaryCategory(parentId: String): Result<List<SecondaryHelpItem>> = withContext(Dispatchers.IO) {
        try {
            // parentId is passed as given, with no check here for empty text.
            val message = SecondaryListMessage(parentId)
            val response = message.sendAndAwait(sessionManager)
            Result.Success(response)
        } catch (e: Exception) {
            Logger.e(TAG, e.message.orEmpty(), e)
            Result.Error(handleError(e))
        }
    }

    companion object {
        private const val TAG = "GetCategoriesUseCase"
    }
}
