/*
 * Masks native content by asking the provider for areas under a root view, then painting them
 * through the canvas mask extension.
 */
package com.dynatrace.android.sessionreplay.tracking.screenshot.masking

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/**
 * Paints over the masked native views found under the given view.
 */
internal class NativeMaskingHandler(
    private val nativeMaskingAreasProvider: NativeMaskingAreasProvider
) : MaskingHandler<View>() {
    override fun mask(source: View, canvas: Canvas, bitmap: Bitmap?) {
        // The areas are requested from the provider on every call, given both the view and the
        // bitmap.
        canvas.mask(nativeMaskingAreasProvider.getMaskedAreas(source, bitmap))
    }
}
