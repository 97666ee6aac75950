/*
 * Bundles the masking and transmission settings an app hands over. Each has a default, so an app
 * can pass only the one it changes.
 */
package com.dynatrace.android.api

import com.dynatrace.android.sessionreplay.core.configuration.TransmissionMode
import com.dynatrace.android.sessionreplay.core.configuration.masking.MaskingLevelConfig

/**
 * Session replay settings the app can change at any time: what is masked and when data is sent.
 */
class Configuration(
    val maskingConfiguration: MaskingConfiguration = MaskingConfiguration(MaskingLevelConfig.Safest),
    val dataTransmissionMode: DataTransmissionMode = DataTransmissionMode.ALWAYS,
)

/**
 * The masking level; Custom levels say which views and ids are masked.
 */
class MaskingConfiguration(val levelConfig: MaskingLevelConfig)

/**
 * Whether replay data is sent over any network or over Wi-Fi only.
 */
enum class DataTransmissionMode(val mode: TransmissionMode) {
    /**
     * Each public value wraps the core mode of the same name, so callers read mode with no extra
     * mapping.
     */
    ALWAYS(TransmissionMode.ALWAYS),
    WIFI(TransmissionMode.WIFI)
}
