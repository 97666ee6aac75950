/*
 * Supplies the view classes and view IDs to mask, plus IDs kept unmasked.
 */
package com.dynatrace.android.sessionreplay.tracking.configuration

import android.view.View

interface NativeMaskingConfigurationProvider {
    val maskedViews: Set<Class<out View>>
    val maskedIds: Set<Int>
    val nonMaskedIds: Set<Int>
}
