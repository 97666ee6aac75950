/*
 * Derives mask colors from pixels and drawables. A bitmap region is clamped to the bitmap,
 * cropped, and reduced to a Palette muted color, with black as the fallback. A button's color
 * follows its background drawable, unwrapping state lists and layers recursively. Unrecognised
 * drawables fall back to the text color.
 */
package com.dynatrace.android.sessionreplay.tracking.screenshot.masking

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.VectorDrawable
import android.widget.Button
import androidx.palette.graphics.Palette

internal object MaskingColorHelper {

    internal fun getButtonColor(
        button: Button,
        bitmap: Bitmap,
        rect: Rect
    ): Int = getButtonDrawableColor(button.background, button, bitmap, rect)

    /**
     * The crop is recycled only when it is a new bitmap, because a rect covering the whole bitmap
     * makes crop return the caller's bitmap, which must stay usable. An empty region yields black.
     */
    internal fun getBitmapDominantColor(bitmap: Bitmap, rect: Rect): Int {
        val croppedBitmap = bitmap.crop(rect)
        return if (croppedBitmap != null) {
            try {
                val builder = Palette.from(croppedBitmap).generate()
                builder.getMutedColor(MaskedArea.DEFAULT_COLOR)
            } finally {
                if (croppedBitmap != bitmap) {
                    croppedBitmap.recycle()
                }
            }
        } else {
            MaskedArea.DEFAULT_COLOR
        }
    }

    /**
     * Forces alpha to 255 while keeping RGB, so 0x80FF0000 becomes 0xFFFF0000 and masks come out
     * opaque.
     */
    internal fun removeAlpha(color: Int): Int {
        return Color.rgb(
            Color.red(color),
            Color.green(color),
            Color.blue(color)
        )
    }

    private fun getButtonDrawableColor(
        drawable: Drawable?,
        button: Button,
        bitmap: Bitmap,
        rect: Rect
    ): Int {
        return when (drawable) {
            is GradientDrawable, is VectorDrawable -> {
                getBitmapDominantColor(bitmap, rect)
            }

            is ColorDrawable -> {
                drawable.color
            }

            is BitmapDrawable -> {
                getBitmapDrawableColor(drawable)
            }

            is StateListDrawable -> {
                // Recurses into the drawable for the button's current state.
                getButtonDrawableColor(drawable.current, button, bitmap, rect)
            }

            is LayerDrawable -> {
                getLayerDrawableColor(drawable, button, bitmap, rect)
            }

            else -> {
                button.currentTextColor
            }
        }
    }

    private fun getLayerDrawableColor(
        drawable: LayerDrawable,
        button: Button,
        bitmap: Bitmap,
        rect: Rect
    ): Int {
        // Uses the first visible layer in index order; if no layer is visible, the text color is
        // used.
        for (i in 0 until drawable.numberOfLayers) {
            val layer = drawable.getDrawable(i)
            if (layer.isVisible) {
                return getButtonDrawableColor(layer, button, bitmap, rect)
            }
        }
        return button.currentTextColor
    }

    private fun getBitmapDrawableColor(drawable: BitmapDrawable): Int {
        // Samples the whole drawable bitmap, not only the region in rect.
        val builder = Palette.from(drawable.bitmap).generate()
        return builder.getMutedColor(MaskedArea.DEFAULT_COLOR)
    }

    private fun Bitmap.crop(rect: Rect): Bitmap? {
        // For example, rect (-5, 10, 120, 50) on a 100x100 bitmap becomes (0, 10, 100, 50), which
        // is 100x40. A rect lying fully outside gets a non-positive size and yields null.
        val safeRect = rect.getSafeRect(this)
        val width = safeRect.width()
        val height = safeRect.height()

        if (width <= 0 || height <= 0) return null

        return if (!isSameSize(safeRect)) {
            Bitmap.createBitmap(this, safeRect.left, safeRect.top, width, height)
        } else {
            this
        }
    }

    private fun Bitmap.isSameSize(rect: Rect): Boolean =
        rect.width() == width && rect.height() == height && rect.left == 0 && rect.top == 0

    private fun Rect.getSafeRect(bitmap: Bitmap): Rect {
        return Rect(
            left.coerceAtLeast(0),
            top.coerceAtLeast(0),
            right.coerceAtMost(bitmap.width),
            bottom.coerceAtMost(bitmap.height)
        )
    }
}
