/*
 * Decides whether a partial screenshot of a view is worth taking by combining the masking verdict
 * with the occlusion handler's visible frames.
 */
package com.dynatrace.android.sessionreplay.tracking.validator.screenshot

import android.view.View
import com.dynatrace.android.sessionreplay.tracking.helpers.OcclusionHandler
import com.dynatrace.android.sessionreplay.tracking.validator.Validation
import com.dynatrace.android.sessionreplay.tracking.validator.masking.MaskingValidator

/**
 * A partial screenshot of a view is taken only when the view is not masked and part of it is
 * visible.
 */
internal class ScreenshotValidator(
    private val maskingValidator: MaskingValidator,
    private val occlusionHandler: OcclusionHandler,
) : Validation<View> {
    /**
     * The masking check comes first, and && skips the occlusion work for masked views.
     */
    override fun validate(subject: View): Boolean =
        !maskingValidator.validate(subject) && !occlusionHandler.getVisibleFrames(subject).isEmpty
}
