/*
 * Stand-in for the monitoring agent (not served): the agent's version, the one session replay is
 * paired with.
 */
package com.dynatrace.android.agent

object Version {
    @JvmStatic
    fun getFullVersion(): String = "8.319.1.1007"
}
