/*
 * Stand-in for the monitoring agent's self monitoring (not served): keeps the events session
 * replay reports about itself in memory.
 */
package com.dynatrace.android.internal.api

object SelfMonitoring {
    private val events = mutableListOf<Pair<String, String>>()

    val reportedEvents: List<Pair<String, String>>
        @Synchronized get() = events.toList()

    @JvmStatic
    @Synchronized
    fun reportLogEvent(name: String, value: String) {
        events.add(name to value)
    }
}
