/*
 * Picks an opaque mask color for a view's region of a screenshot according to the kind of view,
 * falling back to black.
 */
@file:JvmName("MaskedAreaKt")

package com.dynatrace.android.sessionreplay.tracking.screenshot.masking

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

internal fun Bitmap.getDominantColor(view: View?, rect: Rect): Int =
    when (view) {
        is ImageView -> {
            MaskingColorHelper.removeAlpha(MaskingColorHelper.getBitmapDominantColor(this, rect))
        }

        is Button -> {
            MaskingColorHelper.removeAlpha(MaskingColorHelper.getButtonColor(view, this, rect))
        }

        is TextView -> {
            MaskingColorHelper.removeAlpha(view.currentTextColor)
        }

        else -> {
            MaskedArea.DEFAULT_COLOR
        }
    }
