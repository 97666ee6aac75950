/*
 * Captures the window holding a Compose container with PixelCopy and delivers the result
 * asynchronously through a callback. takeScreenshot checks the container's size, posts to its
 * message queue, allocates a bitmap the size of the window's decor view and asks PixelCopy to fill
 * it. When the copy succeeds, Compose masks are painted onto the full-window bitmap, which is then
 * cropped to the position and size in the view's metadata. The callback gets null on copy failure
 * or an empty crop, and is not invoked at all when the view is missing, has no size, or the
 * request throws.
 */
package com.dynatrace.android.sessionreplay.tracking.screenshot

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.tracking.helpers.DebugBitmapHelper
import com.dynatrace.android.sessionreplay.tracking.helpers.DebugOverlay
import com.dynatrace.android.sessionreplay.tracking.model.UIComposeView
import com.dynatrace.android.sessionreplay.tracking.model.ViewMetadata
import com.dynatrace.android.sessionreplay.tracking.screenshot.masking.MaskedArea
import com.dynatrace.android.sessionreplay.tracking.screenshot.masking.MaskingHandler

internal class PixelCopyComposeScreenshotHandler(
    private val composeMaskingHandler: MaskingHandler<List<MaskedArea>>
) {
    /**
     * Read by mask and written only in the copy callback, just before mask runs, so masking uses
     * the areas captured when that request began.
     */
    private var composeMaskedAreas: List<MaskedArea> = emptyList()
    fun takeScreenshot(uiComposeView: UIComposeView, function: (Bitmap?) -> Unit) {
        // Copied so masks stay fixed while the asynchronous copy is pending; the field is set from
        // this copy when the copy completes.
        val maskedAreas = uiComposeView.maskedAreas.toList()

        val view = uiComposeView.containerView
        val viewMetadata = uiComposeView.metadata
        // Returning here means the callback is never invoked, so callers cannot count on one
        // result per call.
        if (view == null) {
            DTLogger.tracking("Record: no view found")
            return
        }

        if (view.width > 0 && view.height > 0) {
            // The size check happens now, but the window, its size and the copy request are read
            // later when the posted block runs.
            view.post {
                try {
                    // An explicitly supplied containerWindow takes precedence over the one found
                    // from the view.
                    val window = uiComposeView.containerWindow ?: view.getWindow()
                    // Although named for view bounds, this holds the whole window; the container
                    // is cut out later by drawPartialBitmapUnCropped.
                    val viewBoundsInScreen = Bitmap.createBitmap(window.decorView.width, window.decorView.height, Bitmap.Config.ARGB_8888)
                    // A null source rect copies the whole window into a bitmap of the window's width
                    // and height.
                    PixelCopy.request(
                        window,
                        null,
                        viewBoundsInScreen,
                        { result ->
                            DTLogger.info("PixelCopy Screenshot finished")
                            // The callback runs on the main looper; a failed copy delivers null.
                            if (result != PixelCopy.SUCCESS) {
                                DTLogger.error("PixelCopy failed with result $result")
                                function(null)
                                return@request
                            }
                            composeMaskedAreas = maskedAreas
                            // Masks are painted before cropping, so their coordinates are in
                            // window space; with positionX 50 and viewWidth 300 the crop call gets
                            // start 50, extent 300 and the window width.
                            val partialBitmapUnCropped = viewBoundsInScreen.let {
                                mask(it)
                                drawPartialBitmapUnCropped(
                                    it,
                                    viewMetadata
                                )
                            }
                            // The debug helpers and the callback receive the cropped result even
                            // when it is null.
                            DebugBitmapHelper.saveBitmap(view, partialBitmapUnCropped)
                            DebugOverlay.showDebugOverlay(uiComposeView, partialBitmapUnCropped)
                            function(partialBitmapUnCropped)
                        },
                        Handler(Looper.getMainLooper()))
                } catch (e: Exception) {
                    // Only logged: when the request fails to start, the callback is not invoked.
                    DTLogger.error("Error trying to get root bitmap: $e")
                }
            }
        } else {
            DTLogger.tracking("Record: incorrect view size with view=$view and ${view.width}x${view.height}")
        }
    }

    /**
     * Paints in place and returns the same bitmap it was given.
     */
    private fun mask(bitmap: Bitmap): Bitmap {
        val canvas = Canvas(bitmap)
        composeMaskingHandler.mask(composeMaskedAreas, canvas, bitmap)
        return bitmap
    }

    private fun drawPartialBitmapUnCropped(
        rootBitmap: Bitmap,
        viewMetadata: ViewMetadata
    ): Bitmap? {
        val (x, width) = calculateBoundsInScreen(viewMetadata.positionX, viewMetadata.viewWidth, rootBitmap.width)
        val (y, height) = calculateBoundsInScreen(viewMetadata.positionY, viewMetadata.viewHeight, rootBitmap.height)

        // A non-positive size returns null rather than letting createBitmap throw.
        return if (width > 0 && height > 0) {
            Bitmap.createBitmap(
                rootBitmap,
                x, y, width, height
            )
        } else {
            DTLogger.tracking("Record: invalid size ${width}x$height")
            null
        }
    }
}
