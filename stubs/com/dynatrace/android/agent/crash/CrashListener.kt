/*
 * Stand-in for the monitoring agent (not served): told of an uncaught exception before the app dies.
 */
package com.dynatrace.android.agent.crash

interface CrashListener {
    fun onCrash(thread: Thread, throwable: Throwable)
}
