/*
 * Produces masked screenshots of a view from PixelCopy pixels and delivers them through a
 * callback. takeScreenshot stores the Compose masks and checks the container's size; getRootBitmap
 * posts to the view's queue, copies the window into a bitmap sized to the root view, and the copy
 * callback on the main looper chooses the path. A root container is masked whole after refreshing
 * the occlusion handler; a nested one is validated, the root bitmap is masked in place and cropped
 * to its frame, and the visible region's rectangles are copied into a new bitmap. The callback
 * gets null on copy failure, failed validation or an empty crop, and is not invoked when the view
 * is missing, has no size, or the request throws.
 */
package com.dynatrace.android.sessionreplay.tracking.screenshot

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.tracking.helpers.BitmapSize
import com.dynatrace.android.sessionreplay.tracking.helpers.DebugBitmapHelper
import com.dynatrace.android.sessionreplay.tracking.helpers.DebugOverlay
import com.dynatrace.android.sessionreplay.tracking.helpers.OcclusionHandler
import com.dynatrace.android.sessionreplay.tracking.model.UIView
import com.dynatrace.android.sessionreplay.tracking.screenshot.masking.MaskedArea
import com.dynatrace.android.sessionreplay.tracking.screenshot.masking.MaskingHandler
import com.dynatrace.android.sessionreplay.tracking.utils.findComposeViews
import com.dynatrace.android.sessionreplay.tracking.validator.screenshot.ScreenshotValidator

internal class PixelCopyNativeScreenshotHandler(
    private val screenshotValidator: ScreenshotValidator,
    private val occlusionHandler: OcclusionHandler,
    private val maskingHandler: MaskingHandler<View>,
    private val composeMaskingHandler: MaskingHandler<List<MaskedArea>>
) {
    /**
     * Read by mask, so it must hold the current request's areas whenever mask runs.
     */
    private var composeMaskedRects: List<MaskedArea> = emptyList()
    fun takeScreenshot(uiView: UIView, function: (Bitmap?) -> Unit) {
        // Copied so the masks used match this call; getRootBitmap keeps this copy and sets the
        // field back from it when its own copy finishes.
        composeMaskedRects = uiView.maskedAreas.toList()

        val view = uiView.containerView
        // A null container does nothing, so the callback is never invoked for it.
        if (view != null) {
            if (view.width > 0 && view.height > 0) {
                getRootBitmap(uiView, function)
            } else {
                DTLogger.tracking("Record: no view or no size with view=$view and ${view.width}x${view.height}")
            }
        }
    }

    private fun getRootBitmap(uiView: UIView, function: (Bitmap?) -> Unit) {
        val view = uiView.containerView
        // The snapshot is taken synchronously, before posting, so it reflects this call's areas
        // even if another call overwrites the field before the copy finishes.
        val maskedAreas = composeMaskedRects
        view?.let {
            // The request runs later on the view's message queue; the root size is read at that
            // time, not when takeScreenshot was called.
            view.post {
                try {
                    // Sized to the root view; the null source rect passed below asks PixelCopy for
                    // the whole window.
                    val rootBitmap = Bitmap.createBitmap(view.rootView.width,view.rootView.height, Bitmap.Config.ARGB_8888)
                    PixelCopy.request(
                        uiView.containerWindow ?: view.getWindow(),
                        null,
                        rootBitmap,
                        { result ->
                            DTLogger.info("PixelCopy Screenshot finished")
                            // Runs on the main looper after the copy; a failed copy delivers null.
                            if (result != PixelCopy.SUCCESS) {
                                DTLogger.error("PixelCopy failed with result $result")
                                function(null)
                                return@request
                            }
                            composeMaskedRects = maskedAreas
                            val screenshot = rootBitmap.let {
                                // Decide whether it is a full or partial screenshot
                                if (view == view.rootView) {
                                    takeFullScreenshot(view, rootBitmap)
                                } else {
                                    takePartialScreenshot(view, rootBitmap)
                                }
                            }
                            // The debug helpers and the callback receive the result even when the
                            // partial path produced null.
                            DebugBitmapHelper.saveBitmap(view, screenshot)
                            DebugOverlay.showDebugOverlay(uiView, screenshot)
                            function(screenshot)
                        },
                        Handler(Looper.getMainLooper()))
                } catch (e: Exception) {
                    // Only logged: when the request fails to start, the callback is not invoked.
                    DTLogger.error("Error trying to get root bitmap: $e")
                }
            }
        }
    }

    /**
     * The copied pixels are already in rootBitmap, so only masking remains; the returned bitmap is
     * that same object.
     */
    private fun takeFullScreenshot(view: View, rootBitmap: Bitmap): Bitmap {
        val rootView = view.rootView
        occlusionHandler.updateViews(rootView)
        return mask(view, rootBitmap)
    }

    /**
     * A failed validation passes null on to the callback.
     */
    private fun takePartialScreenshot(view: View, rootBitmap: Bitmap): Bitmap? {
        return if (screenshotValidator.validate(view)) {
            getPartialBitmap(view, rootBitmap)
        } else {
            DTLogger.info("Track: partial screenshot will be null")
            null
        }
    }

    /**
     * Native masks go first, then Compose masks only when Compose views exist under view; the
     * bitmap passed in is modified and returned.
     */
    private fun mask(view: View, bitmap: Bitmap): Bitmap {
        val canvas = Canvas(bitmap)
        maskingHandler.mask(view, canvas, bitmap)
        if(view.findComposeViews().isNotEmpty()) {
            composeMaskingHandler.mask(composeMaskedRects, canvas, bitmap)
        }
        return bitmap
    }

    private fun getPartialBitmap(view: View, rootBitmap: Bitmap): Bitmap? {
        // The frame rect sizes the output and positions the crop; the region's rectangles are the
        // pieces copied into it.
        val (region, rect) = occlusionHandler.getViewFrames(view)
        val regionRectangles = region.rectangles

        // Null from the crop ends the partial path before the output bitmap is allocated.
        val unCropped = getPartialBitmapUnCropped(view, rect, rootBitmap)
            ?: return null

        // Pixels not covered by any region rectangle keep the new bitmap's initial content.
        val partialBitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(partialBitmap)

        for (viewRect in regionRectangles) {
            val bitmapSize = BitmapSize.from(
                viewRect,
                rect,
                partialBitmap,
                unCropped
            )

            // bitmapSize.x and y serve as both the source offset in unCropped and the destination
            // offset here, so each piece keeps its position.
            if (bitmapSize.width > 0 && bitmapSize.height > 0) {
                // A rectangle that createBitmap rejects is logged and skipped; the others are
                // still copied.
                try {
                    val bitmap = Bitmap.createBitmap(
                        unCropped,
                        bitmapSize.x,
                        bitmapSize.y,
                        bitmapSize.width,
                        bitmapSize.height
                    )
                    canvas.drawBitmap(bitmap, bitmapSize.x.toFloat(), bitmapSize.y.toFloat(), null)
                } catch (e: Exception) {
                    DTLogger.error(e.stackTraceToString())
                }
            } else {
                DTLogger.tracking("Record: invalid size ${bitmapSize.width}x${bitmapSize.height}")
            }
        }

        return partialBitmap
    }

    /**
     * Masking runs on the root view so the Compose lookup covers the whole hierarchy, and it
     * happens on rootBitmap in place before cropping, so the crop inherits the masks.
     */
    private fun getPartialBitmapUnCropped(view: View, viewRect: Rect, rootBitmap: Bitmap): Bitmap? {
        val rootView = view.rootView

        val toBeDrawn = mask(rootView, rootBitmap)
        return drawPartialBitmapUnCropped(
            toBeDrawn,
            viewRect
        )
    }

    private fun drawPartialBitmapUnCropped(
        rootBitmap: Bitmap,
        viewRect: Rect
    ): Bitmap? {
        // Each axis is handled separately; for top 200 and bottom 500 the vertical call gets start
        // 200, extent 300 and the bitmap height.
        val (x, width) = calculateBoundsInScreen(viewRect.left, viewRect.right - viewRect.left, rootBitmap.width)
        val (y, height) = calculateBoundsInScreen(viewRect.top, viewRect.bottom - viewRect.top, rootBitmap.height)

        // A non-positive size returns null instead of letting createBitmap throw.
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
