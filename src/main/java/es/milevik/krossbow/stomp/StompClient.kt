/*
 * Wraps the library's STOMP client so callers configure it through the plain millisecond fields of
 * StompConfig. The heart-beat periods, tolerances, timeout and instrumentation are converted when
 * this instance is built. connect then hands back the library's StompSession, which the helpers in
 * StompSession.kt extend.
 */
package es.milevik.krossbow.stomp

import es.milevik.krossbow.stomp.config.StompConfig
import org.hildan.krossbow.websocket.WebSocketClient
import kotlin.time.Duration.Companion.milliseconds
import org.hildan.krossbow.stomp.StompClient as CoreStompClient
import org.hildan.krossbow.stomp.config.HeartBeat as CoreHeartBeat
import org.hildan.krossbow.stomp.config.HeartBeatTolerance as CoreHeartBeatTolerance

/**
 * A STOMP client over the given web socket client, configured by [config].
 */
class StompClient(
    webSocketClient: WebSocketClient,
    config: StompConfig,
) {
    /**
     * Each Int or Long millisecond value becomes a kotlin Duration. A period of 0 stays zero,
     * which STOMP reads as no heart-beats in that direction.
     */
    private val client = CoreStompClient(webSocketClient) {
        heartBeat = CoreHeartBeat(
            minSendPeriod = config.heartBeat.outgoing.milliseconds,
            expectedPeriod = config.heartBeat.incoming.milliseconds,
        )
        heartBeatTolerance = CoreHeartBeatTolerance(
            outgoingMargin = config.heartBeatTolerance.outgoing.milliseconds,
            incomingMargin = config.heartBeatTolerance.incoming.milliseconds,
        )
        // For example, the default 15_000 becomes a 15-second limit on getting connected.
        connectionTimeout = config.connectionTimeoutMillis.milliseconds
        instrumentation = config.instrumentation
    }

    /**
     * Opens the web socket to [url] and the STOMP session on it; [connectHeaders] are added to the
     * CONNECT frame.
     */
    suspend fun connect(
        url: String,
        login: String? = null,
        connectHeaders: Map<String, String> = emptyMap(),
    ): StompSession = client.connect(url = url, login = login, customStompConnectHeaders = connectHeaders)
}
