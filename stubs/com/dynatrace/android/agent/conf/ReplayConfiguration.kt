/*
 * Stand-in for the monitoring agent (not served): the session replay part of the configuration
 * the monitoring server sends.
 */
package com.dynatrace.android.agent.conf

class ReplayConfiguration(
    val isCaptureOn: Boolean = true,
    val crashesEnabled: Boolean = true,
    val fullSessionConfigReceived: Boolean = true,
    val trafficControlPercentage: Int = 100,
    val retentionTimeInMinutes: Int = 0,
    val protocolVersion: Int = 1,
    val selfMonitoring: Int = 0,
    val isPixelCopyEnabled: Boolean = false,
    val isColorMaskingEnabled: Boolean = false
)
