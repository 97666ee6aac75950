/*
 * Masks Compose content by handing the areas already collected straight to the canvas mask
 * extension, with no view lookup.
 */
package com.dynatrace.android.sessionreplay.tracking.screenshot.masking

import android.graphics.Bitmap
import android.graphics.Canvas

/**
 * Paints over the given Compose areas.
 */
internal class ComposeMaskingHandler : MaskingHandler<List<MaskedArea>>() {
    override fun mask(source: List<MaskedArea>, canvas: Canvas, bitmap: Bitmap?) {
        canvas.mask(source)
    }
}
