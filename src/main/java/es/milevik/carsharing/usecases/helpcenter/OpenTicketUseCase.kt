/*
 * Opens a help system support ticket by wrapping the given HelpSystemTicket in a create-ticket
 * message. The message is sent through the SessionManager on the IO dispatcher, and the call
 * awaits the ResultHelpSystemTicket reply. Failures are not thrown to the caller: the exception is
 * logged under TAG and returned as Result.Error via handleError.
 */
package es.milevik.carsharing.usecases.helpcenter

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.messages.HelpSystemCreateTicketMessage
import es.milevik.carsharing.data.network.socket.model.HelpSystemTicket
import es.milevik.carsharing.data.network.socket.model.ResultHelpSystemTicket
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Use case for opening a helpsystem support ticket.
 */
class OpenTicketUseCase(private val sessionManager: SessionManager = Injector.sessionManager) {

    suspend fun openTicket(message: HelpSystemTicket): Result<ResultHelpSystemTicket> = withContext(Dispatchers.IO) {
        try {
            val helpSystemTicketMessage = HelpSystemCreateTicketMessage(message)
            // The coroutine suspends here until the reply arrives or an exception is thrown.
            val response = helpSystemTicketMessage.sendAndAwait(sessionManager)
            Result.Success(response)
        } catch (e: Exception) {
            Logger.e(TAG, e.message.orEmpty(), e)
            Result.Error(handleError(e))
        }
    }

    companion object {
        private const val TAG = "OpenTicketUseCase"
    }
}
