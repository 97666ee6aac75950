/*
 * Read-only agent settings; the app id and server URL may be null, while the server id is always
 * present.
 */
package com.dynatrace.android.sessionreplay.core.configuration

/**
 * Settings the agent gives: where beacons go and for which application.
 */
interface AgentConfiguration {
    val appId: String?
    val serverUrl: String?
    val serverId: Int
    val isCertificateValidationEnabled: Boolean
}
