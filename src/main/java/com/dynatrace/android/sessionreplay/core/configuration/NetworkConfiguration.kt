/*
 * Read-only access to the one transmission mode setting.
 */
package com.dynatrace.android.sessionreplay.core.configuration

/**
 * When data may be sent.
 */
interface NetworkConfiguration {
    val transmissionMode: TransmissionMode
}
