/*
 * Contract for a source of Compose masking areas. initNativeMasking hands it the masking validator
 * and configuration holder it works with, and getMaskedAreas returns the areas to cover in window
 * coordinates.
 */
package com.dynatrace.android.sessionreplay.tracking.configuration

import com.dynatrace.android.sessionreplay.tracking.TrackingConfigurationHolder
import com.dynatrace.android.sessionreplay.tracking.screenshot.masking.MaskedArea
import com.dynatrace.android.sessionreplay.tracking.validator.masking.MaskingValidator

/**
 * Gives the areas of Compose content to mask, in window coordinates.
 */
internal interface ComposeMaskingAreasProvider {
    fun getMaskedAreas(): List<MaskedArea>

    fun initNativeMasking(maskingValidator: MaskingValidator, configurationHolder: TrackingConfigurationHolder)
}
