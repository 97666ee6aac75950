/*
 * True when the view is an instance of any configured masked class, so subclasses of a listed
 * class also match. An empty list yields false.
 */
package com.dynatrace.android.sessionreplay.tracking.validator.masking.rules

import android.view.View
import com.dynatrace.android.sessionreplay.tracking.TrackingConfigurationHolder
import com.dynatrace.android.sessionreplay.tracking.validator.Validation

internal class MaskMaskedViewRule(private val configHolder: TrackingConfigurationHolder) :
    Validation<View> {
    override fun validate(subject: View): Boolean {
        return configHolder.nativeMaskingConfigurationProvider.maskedViews.any { viewClass ->
            viewClass.isInstance(subject)
        }
    }
}
