/*
 * A masking rule that detects password input fields from their input type bits.
 */
package com.dynatrace.android.sessionreplay.tracking.validator.masking.rules

import android.text.InputType
import android.view.View
import android.widget.TextView
import com.dynatrace.android.sessionreplay.tracking.validator.Validation

/**
 * Holds for text fields whose input type is a password of any kind; those are always masked.
 */
internal class SecuredViewValidator : Validation<View> {
    override fun validate(subject: View): Boolean {
        // Views that are not text views never count as secured.
        if (subject !is TextView) return false
        val inputType = subject.inputType
        // Keeping only the class and variation bits drops flags such as multi-line. For example,
        // text, password and multi-line together reduce to text plus password and still match.
        val variation = inputType and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)
        // Each case pairs a class with a variation, so a number field with a text password
        // variation does not match.
        return variation == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) ||
            variation == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) ||
            variation == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) ||
            variation == (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
    }
}
