/*
 * Stateless helpers that reach the default display through WindowManager and convert between dp
 * and pixels. getNavBarHeight compares the app-usable display height with the real one.
 * getReferenceImageRegion fits a box of a given aspect ratio into a scaled display and centres it
 * on a corrected size that may be larger.
 */
package com.zenratro.display

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.util.TypedValue
import android.view.Display
import android.view.WindowManager
import kotlin.math.roundToInt

/**
 * Display measures used to lay out the capture screens.
 */
object DisplayUtils {

    @JvmStatic
    fun getDefaultDisplay(context: Context): Display {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        @Suppress("DEPRECATION")
        return windowManager.defaultDisplay
    }

    /**
     * Height of the navigation bar: the part of the real display height that the app can't use.
     */
    @JvmStatic
    fun getNavBarHeight(display: Display): Int {
        val appSize = Point()
        val realSize = Point()
        @Suppress("DEPRECATION")
        display.getSize(appSize)
        @Suppress("DEPRECATION")
        display.getRealSize(realSize)
        // A negative difference is clamped to 0.
        return (realSize.y - appSize.y).coerceAtLeast(0)
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25, which gives 26.
     */
    @JvmStatic
    fun getSizeInPixels(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).roundToInt()

    /**
     * The inverse of getSizeInPixels, without rounding: 26 px at density 2.625 gives about 9.9 dp.
     */
    @JvmStatic
    fun getSizeInDp(context: Context, pixels: Int): Float = pixels / context.resources.displayMetrics.density

    /**
     * The region where the document is expected: the largest rectangle of the given aspect ratio
     * (width / height) that fits in [scale] of the display, centred on the corrected display. A
     * 10 % margin is kept around it.
     */
    @JvmStatic
    fun getReferenceImageRegion(displaySize: Point?, correctedDisplaySize: Point?, aspectRatio: Double, scale: Float): Rect? {
        // A null display size gives null, and a null corrected size falls back to the display
        // size.
        val display = displaySize ?: return null
        val corrected = correctedDisplaySize ?: display
        val availableWidth = display.x * scale * 0.9
        val availableHeight = display.y * scale * 0.9
        var width = availableWidth
        // Example: display 1080×1920, scale 1, ratio 1.5. The available area is 972×1728, and
        // height 972/1.5 = 648 fits, so the box is 972×648. Centred on 1080×1920 it has left 54
        // and top 636.
        var height = width / aspectRatio
        // Width limits the box first. When the box would be too tall, the height is capped and the
        // width shrinks to keep the ratio.
        if (height > availableHeight) {
            height = availableHeight
            width = height * aspectRatio
        }
        val left = ((corrected.x - width) / 2).roundToInt()
        val top = ((corrected.y - height) / 2).roundToInt()
        // Right and bottom add the rounded size to the rounded origin, so the Rect has exactly the
        // rounded width and height.
        return Rect(left, top, left + width.roundToInt(), top + height.roundToInt())
    }
}
