/*
 * Supplies the fallback providers that TrackingConfigurationHolder starts with. The native masking
 * provider lists no view classes, no masked ids and no non-masked ids. The Compose provider
 * reports no masked areas and does nothing when asked to initialise native masking.
 */
@file:JvmName("ConfigurationApiKt")

package com.dynatrace.android.sessionreplay.tracking

import android.view.View

import com.dynatrace.android.sessionreplay.tracking.configuration.ComposeMaskingAreasProvider
import com.dynatrace.android.sessionreplay.tracking.configuration.NativeMaskingConfigurationProvider
import com.dynatrace.android.sessionreplay.tracking.screenshot.masking.MaskedArea
import com.dynatrace.android.sessionreplay.tracking.validator.masking.MaskingValidator

internal val defaultNativeMaskingConfigProvider = object : NativeMaskingConfigurationProvider {
    // All three getters return empty sets on every read.
    override val maskedViews: Set<Class<out View>>
        get() = setOf()
    override val maskedIds: Set<Int>
        get() = setOf()
    override val nonMaskedIds: Set<Int>
        get() = setOf()
}

internal val defaultComposeMaskingLayoutProvider = object : ComposeMaskingAreasProvider {
    override fun getMaskedAreas(): List<MaskedArea> = emptyList()

    // Takes no action, so the validator and holder passed in are left as they were.
    override fun initNativeMasking(
        maskingValidator: MaskingValidator,
        configurationHolder: TrackingConfigurationHolder
    ) {
    }
}
