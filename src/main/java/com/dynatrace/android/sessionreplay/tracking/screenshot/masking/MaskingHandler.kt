/*
 * Base for masking a captured source onto a canvas. Subclasses implement mask, and Canvas.mask
 * fills each area in list order, so later areas cover earlier ones where they overlap.
 */
package com.dynatrace.android.sessionreplay.tracking.screenshot.masking

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint

abstract class MaskingHandler<T> {
    abstract fun mask(source: T, canvas: Canvas, bitmap: Bitmap? = null)

    fun Canvas.mask(maskedAreas: List<MaskedArea>) {
        for (maskedArea in maskedAreas) {
            drawRect(
                maskedArea.rect,
                Paint().apply {
                    style = Paint.Style.FILL
                    color = maskedArea.color
                }
            )
        }
    }
}
