/*
 * Stand-in for the monitoring server (not reachable here): a small HTTP server on this machine
 * that answers every beacon with an OK status and keeps the beacons it got in memory.
 */
package com.dynatrace.android.agent

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.Executors

object MonitoringServer {
    private var server: HttpServer? = null
    private val beacons = mutableListOf<ByteArray>()

    /** The beacons received, oldest first. */
    val receivedBeacons: List<ByteArray>
        @Synchronized get() = beacons.toList()

    /** Starts the server once and gives the URL beacons are sent to. */
    @Synchronized
    fun start(): String {
        val running = server ?: HttpServer.create(
            InetSocketAddress(System.getProperty("stub.host", "localhost"), 0), 0
        ).apply {
            createContext(BEACON_PATH) { exchange ->
                val body = exchange.requestBody.readBytes()
                synchronized(this@MonitoringServer) { beacons.add(body) }
                val answer = """{"status":"OK"}""".toByteArray()
                exchange.sendResponseHeaders(200, answer.size.toLong())
                exchange.responseBody.use { it.write(answer) }
            }
            executor = Executors.newSingleThreadExecutor { r -> Thread(r, "monitoring-server").apply { isDaemon = true } }
            start()
            server = this
        }
        return "http://${running.address.hostString}:${running.address.port}$BEACON_PATH"
    }

    private const val BEACON_PATH = "/mbeacon"
}
