/*
 * Keeps one STOMP-over-WebSocket session and its state. connect builds an OkHttp-backed client,
 * opens the session and moves the status to CONNECTED. Every status change goes through
 * moveStateTo, which writes both the public StateFlow and internalStatus; all the is* checks read
 * internalStatus. The two channel flows are created lazily once per connection and cached until
 * disconnect clears the flags. reconnect runs under a mutex, re-authenticates through LoginUseCase
 * and retries a bounded number of times.
 */
package es.milevik.carsharing.data.network.socket.session

import android.app.Application
import es.milevik.carsharing.common.ble.BleManager
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.SocketConnectionException
import es.milevik.carsharing.data.network.HostSetting
import es.milevik.carsharing.data.network.util.SimpleCookieJar
import es.milevik.carsharing.usecases.authentication.LoginUseCase
import es.milevik.krossbow.stomp.StompClient
import es.milevik.krossbow.stomp.StompSession
import es.milevik.krossbow.stomp.config.HeartBeat
import es.milevik.krossbow.stomp.config.HeartBeatTolerance
import es.milevik.krossbow.stomp.config.StompConfig
import es.milevik.krossbow.stomp.sendText
import es.milevik.krossbow.stomp.subscribeText
import es.milevik.krossbow.websocket.okhttp.OkHttpWebSocketClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.Cookie
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import kotlin.time.Duration.Companion.seconds

class SocketSessionManager : SessionManager {

    /**
     * SupervisorJob keeps a failing child coroutine from cancelling its siblings in this scope.
     */
    internal val sessionManagerScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private var session: StompSession? = null
    private val _status = MutableStateFlow(SessionManager.Status.DISCONNECTED)
    override val status: StateFlow<SessionManager.Status> get() = _status
    override var cookies = emptyList<Cookie>()

    /**
     * Mirrors _status so the synchronous is* checks do not need to read the flow.
     */
    internal var internalStatus = SessionManager.Status.DISCONNECTED
    /**
     * Initial placeholder that completes without values; it is what subscribe returns before any
     * connection.
     */
    private var channelSubscription: Flow<String> = flow { }
    private var updatesSubscription: Flow<String> = flow { }
    private var isSubscribed = false
    private var isSubscribedToUpdates = false
    internal val isSessionInitialized get() = session != null
    private var reconnectTries = 0
    /**
     * Reset to false on each successful connect; while true, one failed login in reconnect ends
     * retrying.
     */
    internal var missingHeartBeatReconnectTried = false

    /**
     * Serialises reconnect; it is not reentrant, which is why the retry call sits outside
     * withLock.
     */
    val mutex = Mutex()

    companion object {
        private const val TAG = "SocketSessionManager"
        private const val SOCKET_URL = "wss://socket.carsharing.example/backend/gs-guide-websocket/websocket "
        private const val SOCKET_SUBSCRIPTION_CHANNEL = "/secured/user/queue/specific-user-user*"
        private const val SOCKET_UPDATES_CHANNEL = "/queue/carclub/ZTY"
        private const val SOCKET_APP_DESTINATION = "/app/hello"
        private const val MAX_RECONNECT_TRIES = 5
        private val localStorageManager = Injector.localStorageManager
    }

    /**
     * Holds a reference to this manager; isAppInBackground reads its background state.
     */
    private val socketSessionManagerLifecycleCallbacks = SocketSessionManagerLifecycleCallbacks(this)

    @Throws(SocketConnectionException::class)
    override suspend fun connect(token: String) {
        // Returning early while a connection is in progress or open prevents a second session from
        // replacing the first.
        if (isConnecting || isConnected) return

        moveStateTo(SessionManager.Status.CONNECTING)

        try {
            val wssClient = StompClient(createSocketClient(token), createStompConfig())

            val headers = mapOf(
                "Authorization" to token,
            )

            // The token is sent three ways: through the OkHttp interceptor, as the STOMP login,
            // and in the Authorization connect header.
            session = wssClient.connect(
                url = HostSetting.url(SOCKET_URL),
                login = token,
                connectHeaders = headers,
            )

            moveStateTo(SessionManager.Status.CONNECTED)

            missingHeartBeatReconnectTried = false
        } catch (e: Exception) {
            // The status returns to DISCONNECTED before rethrowing, so the guard at the top does
            // not block a later connect.
            moveStateTo(SessionManager.Status.DISCONNECTED)
            throw SocketConnectionException("Error connecting with socket: $SOCKET_URL", e)
        }
    }

    override suspend fun reconnect(callback: ((SessionManager.Status) -> Unit)?) {
        // Set inside the lock and acted on after it is released.
        var retry = false
        mutex.withLock {
            try {
                Logger.d(TAG, "reconnect: trying to reconnect, state: $internalStatus, session: $isSessionInitialized")

                // An existing session that is not disconnecting or disconnected counts as usable.
                // A logged-out user also exits here, and in both cases the callback receives
                // CONNECTED.
                if ((!isDisconnecting && !isDisconnected && isSessionInitialized) || Injector.localStorageManager.isUserLoggedIn.not()) {
                    callback?.invoke(SessionManager.Status.CONNECTED)
                    return
                }
                Logger.d(TAG, "reconnect: reconnecting...")
                moveStateTo(SessionManager.Status.DISCONNECTED)

                val loginUseCase = LoginUseCase()
                val loginResult = loginUseCase.loginZity()

                // Trace with MAX_RECONNECT_TRIES = 5: failures with reconnectTries at 0 through 4
                // each increment the counter and retry. The sixth failure, seen at 5, gives up, so
                // there are at most six login attempts.
                when (loginResult) {
                    is Result.Success -> {
                        reconnectTries = 0

                        moveStateTo(SessionManager.Status.CONNECTED)
                        callback?.invoke(SessionManager.Status.CONNECTED)
                    }
                    is Result.Error -> {
                        if (reconnectTries >= MAX_RECONNECT_TRIES || missingHeartBeatReconnectTried) {
                            callback?.invoke(SessionManager.Status.DISCONNECTED)
                            moveStateTo(SessionManager.Status.DISCONNECTED)
                        } else {
                            reconnectTries++
                            retry = true
                        }
                    }
                }
            } catch (e: Exception) {
                // Exceptions end the attempt without a retry, unlike a Result.Error.
                callback?.invoke(SessionManager.Status.DISCONNECTED)
                moveStateTo(SessionManager.Status.DISCONNECTED)
            }
        }

        // Retry only after the lock has been released, the mutex is not reentrant
        if (retry) {
            reconnect(callback)
        }
    }

    /**
     * Calling this while already disconnecting or disconnected does nothing.
     */
    override suspend fun disconnect() {
        if (!isDisconnecting && !isDisconnected) {
            moveStateTo(SessionManager.Status.DISCONNECTING)

            // Clearing the flags makes the next subscribe create fresh subscriptions on the next
            // session.
            isSubscribed = false
            isSubscribedToUpdates = false

            session?.disconnect()

            // The cookie jar reads this property, so later connections start with no cookies.
            cookies = emptyList()

            moveStateTo(SessionManager.Status.DISCONNECTED)
        }
    }

    override suspend fun subscribe(): Flow<String> {
        // When not connected, this returns the cached flow, either the empty placeholder or one
        // from the previous session.
        if (!isConnected) return channelSubscription
        if (!isSubscribed) {
            // The !! relies on CONNECTED being set only after session was assigned in connect.
            channelSubscription = session!!.subscribeText(SOCKET_SUBSCRIPTION_CHANNEL)
            isSubscribed = true
        }

        return channelSubscription
    }

    override suspend fun getSubscription(): Flow<String> {
        return subscribe()
    }

    override suspend fun subscribeToUpdates(): Flow<String> {
        // Same caching as subscribe, but for the updates channel, with replay = 0 passed to the
        // library.
        if (!isConnected) return updatesSubscription
        if (!isSubscribedToUpdates) {
            updatesSubscription = session!!.subscribeText(SOCKET_UPDATES_CHANNEL, replay = 0)
            isSubscribedToUpdates = true
        }

        return updatesSubscription
    }

    override suspend fun getUpdatesSubscription(): Flow<String> {
        return subscribeToUpdates()
    }

    /**
     * flatMapLatest cancels the previous inner flow on each status change. catch swallows
     * subscription errors, so a failure ends that inner flow without terminating messages.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override val messages: Flow<String>
        get() = status.flatMapLatest { status ->
            if (status == SessionManager.Status.CONNECTED) subscribe().catch { } else emptyFlow()
        }

    override suspend fun send(message: String) {
        // Without a live CONNECTED session, this tries reconnect first, with no callback.
        if (!isSessionInitialized || internalStatus != SessionManager.Status.CONNECTED) {
            reconnect()
        }

        // if after reconnecting the session does not exist, just return and don't send anything
        if (!isSessionInitialized) return

        // Makes sure the user channel is subscribed on this session before the first message is
        // sent.
        if (!isSubscribed) {
            subscribe()
        }

        session?.sendText(SOCKET_APP_DESTINATION, message)
    }

    override fun observeLifecycleCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(socketSessionManagerLifecycleCallbacks)
    }

    /**
     * Updating both fields together keeps status observers and the internal checks consistent.
     */
    private fun moveStateTo(newStatus: SessionManager.Status) {
        _status.value = newStatus
        internalStatus = newStatus
        Logger.d(TAG, "Session status ${internalStatus.toString()}")
    }

    val isConnecting get() = internalStatus == SessionManager.Status.CONNECTING
    override val isConnected get() = internalStatus == SessionManager.Status.CONNECTED
    private val isDisconnecting get() = internalStatus == SessionManager.Status.DISCONNECTING
    private val isDisconnected get() = internalStatus == SessionManager.Status.DISCONNECTED

    /**
     * Every request from this client passes through a TokenInterceptor built with the token.
     */
    private fun createDefaultClient(token: String) = OkHttpClient().newBuilder().apply {
        addInterceptor(TokenInterceptor(token))
    }

    private fun createSocketClient(token: String) = OkHttpWebSocketClient(
        createDefaultClient(token).cookieJar(
            object : SimpleCookieJar() {
                // The cookies property is read at request time, so a value assigned after the
                // client is built is still applied.
                override fun loadForRequest(url: HttpUrl): List<Cookie> {
                    Logger.d(TAG, "Applying cookies: " + cookies.joinToString(", ") { it.name })
                    return cookies
                }
            },
        ).build(),
    )

    /**
     * Heartbeats are 1000 ms in each direction. The incoming tolerance is 10000 ms and the
     * outgoing tolerance is 0. connectionTimeoutMillis = Long.MAX_VALUE sets no practical connect
     * timeout.
     */
    private fun createStompConfig(): StompConfig = StompConfig().apply {
        heartBeat = HeartBeat(
            outgoing = 1.seconds.inWholeMilliseconds.toInt(),
            incoming = 1.seconds.inWholeMilliseconds.toInt(),
        )
        heartBeatTolerance = HeartBeatTolerance(
            outgoing = 0.seconds.inWholeMilliseconds.toInt(),
            incoming = 10.seconds.inWholeMilliseconds.toInt(),
        )

        connectionTimeoutMillis = Long.MAX_VALUE
        // StompInstrumentation receives this manager, giving it access to the manager's internal
        // members.
        instrumentation = StompInstrumentation(this@SocketSessionManager)
    }

    val isAppInBackground: Boolean
        get() {
            return socketSessionManagerLifecycleCallbacks.isInBackground()
        }

    /**
     * Runs only while BleManager is not authenticated. It uses the last entry of the rental's
     * bluetoothData when that list is non-empty, and otherwise inversData. If neither is present,
     * nothing is opened.
     */
    internal suspend fun openSessions() {
        if (!BleManager.isAuthenticated()) {
            val data = localStorageManager.rental?.bluetoothData?.takeUnless { it.isEmpty() }?.last()
                ?: Injector.localStorageManager.inversData

            data?.let { BleManager.authenticateAndOpenAllSessions(it) }
        }
    }
}
