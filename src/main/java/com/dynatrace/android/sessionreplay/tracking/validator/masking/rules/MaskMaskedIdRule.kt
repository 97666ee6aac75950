/*
 * True when the view's id is among the configured masked ids. A view without an id has View.NO_ID,
 * which matches only if that value is listed.
 */
package com.dynatrace.android.sessionreplay.tracking.validator.masking.rules

import android.view.View
import com.dynatrace.android.sessionreplay.tracking.TrackingConfigurationHolder
import com.dynatrace.android.sessionreplay.tracking.validator.Validation

internal class MaskMaskedIdRule(
    private val configHolder: TrackingConfigurationHolder
) : Validation<View> {
    override fun validate(subject: View): Boolean {
        return subject.id in configHolder.nativeMaskingConfigurationProvider.maskedIds
    }
}
