/*
 * Stand-in for the monitoring agent (not served): the agent's start configuration as session
 * replay reads it.
 */
package com.dynatrace.android.agent.conf

class Configuration(
    val appIdEncoded: String,
    val beaconUrl: String,
    val debugLogLevel: Boolean,
    val certificateValidation: Boolean,
    val userOptIn: Boolean
)
