/*
 * Read-only contract for tenant settings: masking switches, self-monitoring flags, beacon size
 * limit and protocol version.
 */
package com.dynatrace.android.sessionreplay.core.configuration

interface TenantConfiguration {
    val isPixelCopyEnabled: Boolean
    val isColorMaskingEnabled: Boolean
    val selfMonitoringFlags: Int
    val maxBeaconSizeInBytes: Int
    val dataProtocolVersion: Int
}
