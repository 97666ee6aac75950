/*
 * The core transmission modes, which the public DataTransmissionMode values wrap one to one.
 */
package com.dynatrace.android.sessionreplay.core.configuration

/**
 * ALWAYS sends over any network; WIFI only over Wi-Fi.
 */
enum class TransmissionMode {
    ALWAYS,
    WIFI
}
