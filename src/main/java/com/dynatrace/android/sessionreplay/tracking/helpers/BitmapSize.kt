/*
 * Finds the part of a view's bitmap that is visible, for copying pixels between two bitmaps.
 */
package com.dynatrace.android.sessionreplay.tracking.helpers

import android.graphics.Bitmap
import android.graphics.Rect

/**
 * Where a visible piece of a view lies in the view's own bitmap, clipped to both bitmaps.
 */
internal data class BitmapSize(val x: Int, val y: Int, val width: Int, val height: Int) {
    companion object {
        /**
         * visibleRect and viewRect are in root coordinates; the result is relative to viewRect.
         */
        fun from(visibleRect: Rect, viewRect: Rect, target: Bitmap, source: Bitmap): BitmapSize {
            // Example: viewRect at (100,200), visibleRect (120,200,300,400), both bitmaps 150x300:
            // x=20, y=0, right=min(200,150,150)=150, bottom=200, so 130x200. Offsets below zero
            // become 0.
            val x = (visibleRect.left - viewRect.left).coerceAtLeast(0)
            val y = (visibleRect.top - viewRect.top).coerceAtLeast(0)
            val right = minOf(visibleRect.right - viewRect.left, target.width, source.width)
            val bottom = minOf(visibleRect.bottom - viewRect.top, target.height, source.height)
            return BitmapSize(x, y, right - x, bottom - y)
        }
    }
}
