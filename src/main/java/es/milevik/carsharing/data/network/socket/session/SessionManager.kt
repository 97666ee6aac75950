package es.milevik.carsharing.data.network.socket.session

import android.app.Application
import es.milevik.carsharing.data.SocketConnectionException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import okhttp3.Cookie

interface SessionManager {
    enum class Status {
        DISCONNECTED,
        CONNECTING,
        CONNECTED,
        DISCONNECTING
    }

    /**
     * Current connection state; collectors get the latest value at once.
     */
    val status: StateFlow<Status>
    val isConnected: Boolean

    /**
     * Cookies held for the connection, empty when none are set.
     */
    var cookies: List<Cookie>

    @Throws(SocketConnectionException::class)
    suspend fun connect(token: String)

    suspend fun disconnect()

    suspend fun send(message: String)

    /**
     * The callback, when given, receives reconnection status changes.
     */
    suspend fun reconnect(callback: ((status: Status) -> Unit)? = null)

    suspend fun subscribe(): Flow<String>

    suspend fun getSubscription(): Flow<String>

    suspend fun subscribeToUpdates(): Flow<String>

    suspend fun getUpdatesSubscription(): Flow<String>

    /**
     * Every message of the user channel, across reconnections: it follows the current session.
     */
    val messages: Flow<String>

    fun observeLifecycleCallbacks(application: Application)
}
