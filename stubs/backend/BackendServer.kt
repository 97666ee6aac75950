// Stand-in for the app's backend (a server that commands vehicles): a small HTTP + WebSocket server
// on 127.0.0.1 with its state in memory. It serves the REST paths of the station-bookings API,
// token refresh, Hermes, the BFF, the AWS companies list and the public-IP lookup (at its root), and
// STOMP over WebSocket for the socket messages. Started by the start command and by the tests:
//     val server = BackendServer.start()        // a free port; BackendServer.start(8080) for a given one
//     server.baseUrl                            // "http://127.0.0.1:<port>/"
//     server.socketUrl                          // "ws://127.0.0.1:<port>/backend/gs-guide-websocket/websocket"
//     server.stop()
// or standalone: `main` (argument: the port, default 8080).
package backend

import com.google.gson.JsonElement
import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.NanoWSD
import java.net.URLDecoder
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class BackendServer(port: Int = 0) : NanoWSD("127.0.0.1", port) {

    val state = BackendState()
    internal val broker = StompBroker(this)
    internal val socketApi = SocketApi(this)
    val pushApi = PushApi(this)
    private val routes = Routes().also { GlideApi(this).register(it); HermesApi(this).register(it); GeocodingApi(this).register(it); DirectionsApi().register(it); pushApi.register(it) }
    private var ticker: ScheduledExecutorService? = null

    val port: Int get() = listeningPort
    val baseUrl: String get() = "http://127.0.0.1:$listeningPort/"
    val socketUrl: String get() = "ws://127.0.0.1:$listeningPort$SOCKET_PATH"

    /** Starts serving; idle WebSocket connections stay open (no read timeout). */
    fun launch(): BackendServer {
        start(0, true)
        ticker = Executors.newSingleThreadScheduledExecutor { Thread(it, "backend-ticker").apply { isDaemon = true } }.also {
            it.scheduleWithFixedDelay({ runCatching { socketApi.expireOverdue() } }, 1, 1, TimeUnit.SECONDS)
        }
        return this
    }

    override fun stop() {
        ticker?.shutdownNow()
        super.stop()
    }

    /** Sends a message the server pushes by itself to the customer's user queue (as a back office would). */
    fun push(type: String, subType: String, processMessage: Any?, customerCode: String = BackendState.CUSTOMER_CODE) =
        socketApi.push(customerCode, type, subType, tree(processMessage))

    /** Ends an IDLE reservation as if its time ran out: it is cancelled and RESERVATION_EXPIRED is pushed. */
    fun expireReservation(code: String) = synchronized(state) { socketApi.expire(code) }

    /** The back office ends a reservation (cancels it if IDLE, closes it if STARTED) and pushes the *_BO message. */
    fun endReservationByBackOffice(code: String) = synchronized(state) { socketApi.endByBackOffice(code) }

    /** A car is taken or given back outside the app (another customer): its availability goes out on "/queue/carclub/ZTY". */
    fun setAvailable(carToken: String, available: Boolean) = synchronized(state) { socketApi.setAvailable(carToken, available) }

    override fun openWebSocket(handshake: IHTTPSession): WebSocket = broker.open(handshake)

    // Answers are small; NanoHTTPD's gzip leaves keep-alive answers without a length, so it is off.
    override fun useGzipWhenAccepted(r: Response): Boolean = false

    override fun serveHttp(session: IHTTPSession): Response {
        val call = Call.read(session)
        // The public-IP lookup the app asks at its host's root: the caller's address, as plain text.
        val reply = if (call.method == "GET" && call.path == "/") Reply(200, call.headers["remote-addr"].orEmpty(), "text/plain") else try {
            synchronized(state) { routes.dispatch(call) }
        } catch (e: Exception) {
            Reply.json(500, obj("status" to 500, "errorCode" to "INTERNAL_SERVER_ERROR", "message" to (e.message ?: e.toString())))
        }
        val response = newFixedLengthResponse(Status(reply.status), reply.contentType, reply.body)
        reply.headers.forEach { (k, v) -> response.addHeader(k, v) }
        return response
    }

    private class Status(val code: Int) : Response.IStatus {
        override fun getDescription() = "$code " + (Response.Status.lookup(code)?.description?.substringAfter(' ') ?: if (code < 400) "OK" else "Error")
        override fun getRequestStatus() = code
    }

    companion object {
        const val SOCKET_PATH = "/backend/gs-guide-websocket/websocket"

        /** Starts a stand-in on [port] (0: a free one) and returns it running. */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0): BackendServer = BackendServer(port).launch()

        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.firstOrNull()?.toIntOrNull() ?: 8080)
            println("Backend stand-in on ${server.baseUrl} (socket ${server.socketUrl}); Ctrl+C stops it.")
            Thread.currentThread().join()
        }
    }
}

/** One HTTP request as the handlers see it. */
class Call(
    val method: String,
    val path: String,
    val queryAll: Map<String, List<String>>,
    val headers: Map<String, String>,
    val bodyBytes: ByteArray,
) {
    val body: String get() = String(bodyBytes, Charsets.UTF_8)
    val query: Map<String, String> get() = queryAll.mapValues { it.value.firstOrNull().orEmpty() }
    val json: JsonElement? by lazy { parseJson(body) }
    val form: Map<String, String> by lazy {
        body.split("&").filter { "=" in it }.associate {
            val (k, v) = it.split("=", limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
    }
    var params: List<String> = emptyList()

    /** The caller's token: the station-bookings header, or Authorization without its scheme. */
    val token: String?
        get() = (headers["x-auth-token"] ?: headers["authorization"])?.removePrefix("Bearer ")?.trim()?.takeIf { it.isNotEmpty() }

    companion object {
        fun read(session: NanoHTTPD.IHTTPSession): Call {
            val length = session.headers["content-length"]?.toIntOrNull() ?: 0
            val body = ByteArray(length)
            var read = 0
            while (read < length) {
                val n = session.inputStream.read(body, read, length - read)
                if (n < 0) break
                read += n
            }
            return Call(session.method.name, session.uri, session.parameters, session.headers, body)
        }
    }
}

class Reply(val status: Int, val body: String, val contentType: String = "application/json; charset=utf-8") {
    val headers = mutableMapOf<String, String>()

    companion object {
        fun json(status: Int, body: Any?) = Reply(status, if (body == null) "" else tree(body).toString())
        fun ok(body: Any?) = json(200, body)
        fun empty(status: Int = 200) = Reply(status, "", "text/plain")
    }
}

/**
 * Routes by method and path. A route's path matches the end of the request path, so a base URL
 * pointed at this server keeps working whether or not it keeps the path part of the original host
 * (e.g. ".../auth/realms/example-realm/protocol/openid-connect/token").
 */
class Routes {
    private class Route(val method: String, val regex: Regex, val handler: (Call) -> Reply)

    private val routes = mutableListOf<Route>()

    fun add(method: String, pattern: String, handler: (Call) -> Reply) {
        val regex = pattern.trim('/').split("/").joinToString("/") { part ->
            if (part.startsWith("{")) "([^/]+)" else Regex.escape(part)
        }
        routes += Route(method, Regex("^(?:/.*)?/$regex/?$"), handler)
    }

    fun get(pattern: String, handler: (Call) -> Reply) = add("GET", pattern, handler)
    fun post(pattern: String, handler: (Call) -> Reply) = add("POST", pattern, handler)
    fun put(pattern: String, handler: (Call) -> Reply) = add("PUT", pattern, handler)
    fun delete(pattern: String, handler: (Call) -> Reply) = add("DELETE", pattern, handler)
    fun patch(pattern: String, handler: (Call) -> Reply) = add("PATCH", pattern, handler)

    fun dispatch(call: Call): Reply {
        val matching = routes.mapNotNull { r -> r.regex.find(call.path)?.let { r to it } }
        val (route, match) = matching.firstOrNull { it.first.method == call.method }
            ?: return if (matching.isEmpty()) Reply.json(404, obj("status" to 404, "errorCode" to "NOT_FOUND", "message" to "No such path: ${call.path}"))
            else Reply.json(405, obj("status" to 405, "errorCode" to "METHOD_NOT_ALLOWED", "message" to "${call.method} ${call.path}"))
        call.params = match.groupValues.drop(1)
        return route.handler(call)
    }
}
