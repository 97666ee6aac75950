// Stand-in for the app's backend (a server that commands vehicles): its STOMP 1.2 broker over
// WebSocket. CONNECT (token in "login" or "Authorization") gets CONNECTED; SUBSCRIBE to the user
// queue and to "/queue/carclub/ZTY"; SEND to "/app/hello" goes to the socket messages; replies and
// pushes go out as MESSAGE frames; DISCONNECT and any "receipt" header get a RECEIPT.
package backend

import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.NanoWSD
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

internal class StompFrame(val command: String, val headers: Map<String, String>, val body: String) {

    /**
     * Headers are escaped on every frame here, CONNECTED included, while STOMP 1.2 leaves CONNECT
     * and CONNECTED headers unescaped. No content-length header is written either.
     */
    fun encode(): String = buildString {
        append(command).append('\n')
        headers.forEach { (k, v) -> append(escape(k)).append(':').append(escape(v)).append('\n') }
        append('\n').append(body).append('\u0000')
    }

    companion object {
        private fun escape(s: String) = s.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n").replace(":", "\\c")
        private fun unescape(s: String) = buildString {
            var i = 0
            while (i < s.length) {
                val c = s[i]
                if (c == '\\' && i + 1 < s.length) {
                    // An undefined escape such as "\t" yields the character after the backslash
                    // here, whereas STOMP 1.2 treats an undefined escape as a fatal protocol
                    // error.
                    append(when (s[i + 1]) { 'n' -> '\n'; 'r' -> '\r'; 'c' -> ':'; else -> s[i + 1] })
                    i += 2
                } else {
                    append(c); i++
                }
            }
        }

        /** The frames in one WebSocket text message (heart-beat newlines skipped). */
        fun decodeAll(text: String): List<StompFrame> = text.split('\u0000').mapNotNull { raw ->
            val frame = raw.trimStart('\r', '\n')
            // Frames are cut at every NUL and content-length is never read, so a body holding a
            // NUL is split, unlike STOMP 1.2, where content-length lets a body carry NUL octets.
            if (frame.isBlank()) return@mapNotNull null
            val headerEnd = frame.indexOf("\n\n").let { if (it < 0) frame.length else it }
            val lines = frame.substring(0, headerEnd).split('\n').map { it.trimEnd('\r') }
            val command = lines.first()
            val raw = command == "CONNECT" || command == "CONNECTED"
            val headers = linkedMapOf<String, String>()
            lines.drop(1).filter { ':' in it }.forEach { line ->
                val (k, v) = line.split(":", limit = 2)
                val key = if (raw) k else unescape(k)
                if (key !in headers) headers[key] = if (raw) v else unescape(v)
            }
            StompFrame(command, headers, if (headerEnd + 2 <= frame.length) frame.substring(headerEnd + 2) else "")
        }
    }
}

internal class StompBroker(private val server: BackendServer) {
    private val connections = CopyOnWriteArrayList<Connection>()
    private val messageIds = AtomicLong()

    fun open(handshake: NanoHTTPD.IHTTPSession): NanoWSD.WebSocket = Connection(handshake)

    /** A reply or push for [customerCode], to every user-queue subscription of the customer's connections. */
    fun sendToUser(customerCode: String, body: String) {
        connections.filter { it.customerCode == customerCode }.forEach { it.deliverToUserQueue(body) }
    }

    /** A message to every subscription on [destination] (e.g. the availability queue). */
    fun broadcast(destination: String, body: String) {
        connections.forEach { c -> c.subscriptions.filterValues { it == destination }.keys.forEach { c.message(it, destination, body) } }
    }

    /** Closes every connection from the server's side (going away), as a server that restarts does. */
    fun closeAll() = connections.forEach { it.close(NanoWSD.WebSocketFrame.CloseCode.GoingAway, "restarting", false) }

    inner class Connection(handshake: NanoHTTPD.IHTTPSession) : NanoWSD.WebSocket(handshake) {
        private val handshakeToken = handshake.headers["authorization"]
        @Volatile var customerCode: String? = null
        val subscriptions = ConcurrentHashMap<String, String>()
        // Replies sent before the user queue is subscribed wait here for the subscription.
        private val pending = mutableListOf<String>()

        override fun onOpen() {
            connections += this
        }

        override fun onClose(code: NanoWSD.WebSocketFrame.CloseCode?, reason: String?, initiatedByRemote: Boolean) {
            connections -= this
        }

        override fun onPong(pong: NanoWSD.WebSocketFrame?) {}

        override fun onException(exception: IOException?) {
            connections -= this
        }

        override fun onMessage(message: NanoWSD.WebSocketFrame) {
            StompFrame.decodeAll(message.textPayload ?: return).forEach { handle(it) }
        }

        private fun handle(frame: StompFrame) {
            // BEGIN, COMMIT, ABORT, ACK and NACK only get a receipt. A SEND carrying a transaction
            // header is handled at once, where a STOMP 1.2 broker would hold it until COMMIT.
            when (frame.command) {
                "CONNECT", "STOMP" -> connect(frame)
                "SUBSCRIBE" -> {
                    val id = frame.headers["id"] ?: frame.headers["destination"].orEmpty()
                    val destination = frame.headers["destination"].orEmpty()
                    subscriptions[id] = destination
                    receipt(frame)
                    if (isUserQueue(destination)) flushPending()
                }
                "UNSUBSCRIBE" -> {
                    subscriptions.remove(frame.headers["id"])
                    receipt(frame)
                }
                "SEND" -> {
                    receipt(frame)
                    val code = customerCode
                    if (code == null) error("Not connected") else if (frame.headers["destination"] == APP_DESTINATION) server.socketApi.onRequest(code, frame.body)
                }
                "DISCONNECT" -> receipt(frame)
                "ACK", "NACK", "BEGIN", "COMMIT", "ABORT" -> receipt(frame)
                else -> error("Unknown command ${frame.command}")
            }
        }

        private fun connect(frame: StompFrame) {
            val token = (frame.headers["login"] ?: frame.headers["Authorization"] ?: frame.headers["authorization"] ?: handshakeToken)
                ?.removePrefix("Bearer ")?.trim()
            if (token.isNullOrEmpty() || Tokens.isExpired(token)) {
                error(if (token.isNullOrEmpty()) "No token" else "Token expired")
                return
            }
            customerCode = HermesApi.customerOf(token)
            send(StompFrame("CONNECTED", linkedMapOf("version" to "1.2", "heart-beat" to "0,0", "server" to "backend-stand-in", "user-name" to customerCode!!), "").encode())
        }

        private fun isUserQueue(destination: String) = !destination.startsWith("/queue/carclub/")

        fun deliverToUserQueue(body: String) {
            val userSubscriptions = subscriptions.filterValues { isUserQueue(it) }
            if (userSubscriptions.isEmpty()) {
                synchronized(pending) { if (pending.size < 100) pending += body }
                return
            }
            userSubscriptions.forEach { (id, destination) -> message(id, destination, body) }
        }

        private fun flushPending() {
            val waiting = synchronized(pending) { pending.toList().also { pending.clear() } }
            waiting.forEach { deliverToUserQueue(it) }
        }

        fun message(subscription: String, destination: String, body: String) {
            val headers = linkedMapOf(
                "destination" to destination, "subscription" to subscription,
                "message-id" to "m-${messageIds.incrementAndGet()}", "content-type" to "application/json;charset=UTF-8",
            )
            runCatching { send(StompFrame("MESSAGE", headers, body).encode()) }
        }

        private fun receipt(frame: StompFrame) {
            frame.headers["receipt"]?.let { runCatching { send(StompFrame("RECEIPT", mapOf("receipt-id" to it), "").encode()) } }
        }

        private fun error(text: String) {
            runCatching {
                send(StompFrame("ERROR", linkedMapOf("message" to text, "content-type" to "text/plain"), text).encode())
                close(NanoWSD.WebSocketFrame.CloseCode.PolicyViolation, text, false)
            }
        }
    }

    companion object {
        const val APP_DESTINATION = "/app/hello"
        const val UPDATES_DESTINATION = "/queue/carclub/ZTY"
    }
}
