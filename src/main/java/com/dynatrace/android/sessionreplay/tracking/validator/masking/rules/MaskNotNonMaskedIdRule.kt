/*
 * True unless the view's id is among the configured non-masked ids, so an empty list lets every
 * view pass.
 */
package com.dynatrace.android.sessionreplay.tracking.validator.masking.rules

import android.view.View
import com.dynatrace.android.sessionreplay.tracking.TrackingConfigurationHolder
import com.dynatrace.android.sessionreplay.tracking.validator.Validation

internal class MaskNotNonMaskedIdRule(
    private val configHolder: TrackingConfigurationHolder
) : Validation<View> {
    override fun validate(subject: View): Boolean {
        return subject.id !in configHolder.nativeMaskingConfigurationProvider.nonMaskedIds
    }
}
