/*
 * Gathers masking and capture settings into one shared TrackingConfigurationHolder. Native masking
 * has two setters, and the explicit one always wins over the default one, in either order: a
 * default call made after an explicit call is skipped, and an explicit call made after a default
 * call overwrites it.
 */
package com.dynatrace.android.sessionreplay.tracking

import com.dynatrace.android.sessionreplay.tracking.configuration.ComposeMaskingAreasProvider
import com.dynatrace.android.sessionreplay.tracking.configuration.NativeMaskingConfigurationProvider

internal class ConfigurationApi {
    val trackingConfiguration = TrackingConfigurationHolder()
    /**
     * Set by setNativeMaskingConfigProvider and never reset, so it stays true for the lifetime of
     * this instance.
     */
    private var isNativeMaskingLevelInitialised = false

    fun setDefaultNativeMaskingConfigProvider(maskingLevelConfig: NativeMaskingConfigurationProvider) {
        // For example, calling explicit A and then default B leaves A in place, while calling
        // default B and then explicit A also ends with A.
        if (!isNativeMaskingLevelInitialised) {
            trackingConfiguration.nativeMaskingConfigurationProvider = maskingLevelConfig
        }
    }

    fun setNativeMaskingConfigProvider(maskingLevelConfig: NativeMaskingConfigurationProvider) {
        isNativeMaskingLevelInitialised = true
        trackingConfiguration.nativeMaskingConfigurationProvider = maskingLevelConfig
    }

    fun setComposeMaskingAreasProvider(provider: ComposeMaskingAreasProvider) {
        trackingConfiguration.composeMaskingAreasProvider = provider
    }

    fun setPixelCopyEnabled(enabled: Boolean) {
        trackingConfiguration.isPixelCopyEnabled = enabled
    }

    fun setColorMaskingEnabled(enabled: Boolean) {
        trackingConfiguration.isColorMaskingEnabled = enabled
    }
}
