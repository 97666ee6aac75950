/*
 * Holds the mutable tracking settings, which start from the empty default masking providers with
 * pixel copy and color masking switched off.
 */
package com.dynatrace.android.sessionreplay.tracking

import com.dynatrace.android.sessionreplay.tracking.configuration.ComposeMaskingAreasProvider
import com.dynatrace.android.sessionreplay.tracking.configuration.NativeMaskingConfigurationProvider

/**
 * ConfigurationApi assigns these fields directly through the one holder it owns.
 */
internal class TrackingConfigurationHolder(
    var nativeMaskingConfigurationProvider: NativeMaskingConfigurationProvider = defaultNativeMaskingConfigProvider,
    var composeMaskingAreasProvider: ComposeMaskingAreasProvider = defaultComposeMaskingLayoutProvider,
    var isPixelCopyEnabled: Boolean = false,
    var isColorMaskingEnabled: Boolean = false
)
