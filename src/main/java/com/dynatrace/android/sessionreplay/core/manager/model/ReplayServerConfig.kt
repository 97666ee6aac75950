/*
 * Groups replay settings into one immutable value with the equality, copy and destructuring that a
 * data class provides.
 */
package com.dynatrace.android.sessionreplay.core.manager.model

internal data class ReplayServerConfig(
    val serverId: Int,
    val retentionTimeInMinutes: Int,
    val maxBeaconSizeKb: Int,
    val dataProtocolVersion: Int,
    val selfMonitoring: SelfMonitoringFlags,
    val pixelCopyEnabled: Boolean,
    val colorMaskingEnabled: Boolean,
)
