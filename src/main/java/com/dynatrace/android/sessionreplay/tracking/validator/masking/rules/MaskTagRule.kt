/*
 * A masking rule matched purely on a view's tag.
 */
package com.dynatrace.android.sessionreplay.tracking.validator.masking.rules

import android.view.View
import com.dynatrace.android.sessionreplay.tracking.validator.Validation

/**
 * Holds for views the app tagged for masking with the tag MASK_TAG.
 */
internal class MaskTagRule : Validation<View> {
    /**
     * Compared with equals, so a null tag or any other object fails, and only a tag equal to the
     * string matches.
     */
    override fun validate(subject: View): Boolean = subject.tag == MASK_TAG

    companion object {
        const val MASK_TAG = "sr-mask"
    }
}
