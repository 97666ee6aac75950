/*
 * Stand-in for the monitoring agent (not served): the configuration the monitoring server sends.
 */
package com.dynatrace.android.agent.conf

class ServerConfiguration(
    val serverId: Int = 1,
    val maxBeaconSizeKb: Int = 150,
    val isCaptureOn: Boolean = true,
    val replayConfiguration: ReplayConfiguration = ReplayConfiguration()
)
