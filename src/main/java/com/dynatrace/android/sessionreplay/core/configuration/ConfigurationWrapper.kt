/*
 * Flattens the agent's general configuration and its replay-specific configuration into one data
 * class holding the six settings used by session replay.
 */
package com.dynatrace.android.sessionreplay.core.configuration

import com.dynatrace.android.agent.conf.Configuration
import com.dynatrace.android.agent.conf.ReplayConfiguration

data class ConfigurationWrapper (
    val appId: String,
    val beaconUrl: String,
    val loggingEnabled: Boolean,
    val certificateValidation: Boolean,
    val pixelCopyEnabled: Boolean,
    val colorMaskingEnabled: Boolean
) {
    /**
     * Copies each field one-to-one from the two sources: the app id comes from the encoded form,
     * and the logging flag comes from debugLogLevel.
     */
    constructor(configuration: Configuration, replayConfiguration: ReplayConfiguration) : this(
        appId = configuration.appIdEncoded,
        beaconUrl = configuration.beaconUrl,
        loggingEnabled = configuration.debugLogLevel,
        certificateValidation = configuration.certificateValidation,
        pixelCopyEnabled = replayConfiguration.isPixelCopyEnabled,
        colorMaskingEnabled = replayConfiguration.isColorMaskingEnabled
    )
}
