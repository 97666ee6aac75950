/*
 * Reacts to the STOMP client's web-socket events on behalf of the session manager. Errors are only
 * logged. A close hands the teardown to a coroutine in the manager's own scope, and the manager's
 * missingHeartBeatReconnectTried flag limits the heart-beat recovery to one attempt.
 */
package es.milevik.carsharing.data.network.socket.session

import es.milevik.carsharing.common.utils.Logger
import es.milevik.krossbow.stomp.instrumentation.KrossbowInstrumentation
import kotlinx.coroutines.launch
import org.hildan.krossbow.stomp.MissingHeartBeatException

/**
 * Follows the socket of [sessionManager]: when it closes, the session manager is told the session
 * is over; when it closed because the server's heart-beats stopped, it reconnects once, if the app
 * is in the foreground, and then reopens the Bluetooth sessions.
 */
internal class StompInstrumentation(
    private val sessionManager: SocketSessionManager
) : KrossbowInstrumentation {

    /**
     * Logs only; it neither disconnects nor reconnects, and leaves that to the close event.
     */
    override suspend fun onWebSocketClientError(exception: Throwable) {
        Logger.e(TAG, "Socket error", exception)
    }

    override suspend fun onWebSocketClosed(cause: Throwable?) {
        Logger.d(TAG, "Socket closed", cause)
        sessionManager.sessionManagerScope.launch {
            // Moves the manager to DISCONNECTED unless it is already disconnecting; closing an
            // already closed session may fail, which changes nothing here.
            runCatching { sessionManager.disconnect() }

            if (cause is MissingHeartBeatException &&
                !sessionManager.missingHeartBeatReconnectTried &&
                !sessionManager.isAppInBackground
            ) {
                // Set before reconnecting, so a second heart-beat close is not retried, even one
                // that arrives while this attempt is still running.
                sessionManager.missingHeartBeatReconnectTried = true
                sessionManager.reconnect { status ->
                    if (status == SessionManager.Status.CONNECTED) {
                        // Any status other than CONNECTED leaves the sessions closed.
                        sessionManager.sessionManagerScope.launch { sessionManager.openSessions() }
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "StompInstrumentation"
    }
}
