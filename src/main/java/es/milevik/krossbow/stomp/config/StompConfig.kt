/*
 * Holds the mutable settings that StompClient reads when it builds its library client: heart-beat
 * periods, tolerances and connection timeout, all in milliseconds, plus optional instrumentation
 * hooks.
 */
package es.milevik.krossbow.stomp.config

import es.milevik.krossbow.stomp.instrumentation.KrossbowInstrumentation

/**
 * Settings of a STOMP client, in milliseconds. The StompClient hands them to the STOMP core.
 */
class StompConfig {
    /**
     * The defaults of 0 in both directions offer no heart-beats.
     */
    var heartBeat: HeartBeat = HeartBeat()
    var heartBeatTolerance: HeartBeatTolerance = HeartBeatTolerance()
    /**
     * 15_000 ms, that is 15 seconds.
     */
    var connectionTimeoutMillis: Long = 15_000
    var instrumentation: KrossbowInstrumentation? = null
}

/**
 * Heart-beat periods offered in the CONNECT frame: [outgoing] is how often the client can send one,
 * [incoming] how often it wants one from the server. 0 means none.
 */
data class HeartBeat(
    val outgoing: Int = 0,
    val incoming: Int = 0,
)

/**
 * Extra time allowed around each heart-beat period before it counts as missed.
 */
data class HeartBeatTolerance(
    val outgoing: Int = 0,
    val incoming: Int = 0,
)
