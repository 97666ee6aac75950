/*
 * Adapts OkHttp's callback-based web sockets to the connection interface the STOMP library
 * expects. connect builds the upgrade request, starts the socket with a listener and suspends on a
 * CompletableDeferred until onOpen or onFailure settles it. Incoming messages, closes and later
 * errors are pushed into an UnboundedWsListenerFlowAdapter. That adapter's flow becomes the
 * connection's incomingFrames, while OkHttpSocketConnection sends through the same OkHttp
 * WebSocket.
 */
package es.milevik.krossbow.websocket.okhttp

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString.Companion.toByteString
import org.hildan.krossbow.websocket.UnboundedWsListenerFlowAdapter
import org.hildan.krossbow.websocket.WebSocketClient
import org.hildan.krossbow.websocket.WebSocketConnection
import org.hildan.krossbow.websocket.WebSocketConnectionException
import org.hildan.krossbow.websocket.WebSocketFrame
import kotlinx.io.bytestring.ByteString as KxByteString
import okio.ByteString as OkioByteString

/**
 * A web socket client for the STOMP client, on OkHttp's web sockets: the [client]'s interceptors
 * and cookie jar apply to the opening request.
 */
class OkHttpWebSocketClient(
    private val client: OkHttpClient = OkHttpClient(),
) : WebSocketClient {

    /**
     * True because connect copies every given header onto the opening request.
     */
    override val supportsCustomHeaders: Boolean = true

    override suspend fun connect(
        url: String,
        protocols: List<String>,
        headers: Map<String, String>,
    ): WebSocketConnection {
        val request = Request.Builder().url(url).apply {
            headers.forEach { (name, value) -> header(name, value) }
            // The subprotocol header is added only when some are asked for. Two protocols such as
            // v12.stomp and v11.stomp go out as one value, "v12.stomp, v11.stomp".
            if (protocols.isNotEmpty()) {
                header("Sec-WebSocket-Protocol", protocols.joinToString(", "))
            }
        }.build()
        // An unbounded buffer, so the listener callbacks can hand frames over without suspending.
        val frames = UnboundedWsListenerFlowAdapter()
        val opened = CompletableDeferred<WebSocketConnection>()
        val listener = object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                // The protocol the server chose comes from the response header and is null if the
                // server sent none.
                opened.complete(
                    OkHttpSocketConnection(webSocket, url, response.header("Sec-WebSocket-Protocol"), frames.incomingFrames)
                )
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                frames.onTextMessage(text)
            }

            override fun onMessage(webSocket: WebSocket, bytes: OkioByteString) {
                frames.onBinaryMessage(KxByteString(bytes.toByteArray()))
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                frames.onClose(code, reason)
                // The close is answered with the same code so the closing handshake completes.
                webSocket.close(code, null)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                val connectionError = WebSocketConnectionException(url, response?.code, response?.message, cause = t)
                // completeExceptionally returns false once the deferred is already complete. So a
                // failure before opening makes connect throw, and one after opening reaches the
                // frame flow as an error.
                if (!opened.completeExceptionally(connectionError)) {
                    frames.onError(t)
                }
            }
        }
        val webSocket = client.newWebSocket(request, listener)
        try {
            return opened.await()
        } catch (e: Throwable) {
            // If the wait fails or the coroutine is cancelled, the socket being opened is
            // cancelled before the exception is rethrown.
            webSocket.cancel()
            throw e
        }
    }

    private class OkHttpSocketConnection(
        private val webSocket: WebSocket,
        override val url: String,
        override val protocol: String?,
        override val incomingFrames: Flow<WebSocketFrame>,
    ) : WebSocketConnection {

        /**
         * Volatile so a close on one thread is seen by canSend on another.
         */
        @Volatile
        private var closed = false

        override val canSend: Boolean
            get() = !closed

        override suspend fun sendText(frameText: String) {
            // OkHttp's send returns false when the socket is closing, closed or its outgoing queue
            // is full; check turns that into an IllegalStateException.
            check(webSocket.send(frameText)) { "The web socket to $url is closed" }
        }

        override suspend fun sendBinary(frameData: KxByteString) {
            check(webSocket.send(frameData.toByteArray().toByteString())) { "The web socket to $url is closed" }
        }

        override suspend fun close(code: Int, reason: String?) {
            // canSend turns false before the close frame is queued.
            closed = true
            webSocket.close(code, reason)
        }
    }
}
