/*
 * Produces a masked bitmap of a view by drawing its hierarchy onto a software canvas.
 * takeScreenshot first stores the Compose masked areas, then picks a path: a container that is its
 * own root view is drawn and masked whole, while a nested container is validated, its root is
 * drawn and masked, the result is cropped to the container's frame, and only the rectangles of its
 * visible region are copied into a new bitmap. composeMaskedAreas is shared state that
 * takeScreenshot writes and getRootBitmap reads, so every masking step depends on the latest
 * takeScreenshot call.
 */
package com.dynatrace.android.sessionreplay.tracking.screenshot

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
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

internal class NativeScreenshotHandler(
    private val screenshotValidator: ScreenshotValidator,
    private val occlusionHandler: OcclusionHandler,
    private val nativeMaskingHandler: MaskingHandler<View>,
    private val composeMaskingHandler: MaskingHandler<List<MaskedArea>>
) {
    /**
     * Compose masks for the current call; getRootBitmap reads this, so it only holds meaningful
     * areas after takeScreenshot has assigned it.
     */
    private var composeMaskedAreas: List<MaskedArea> = emptyList()

    fun takeScreenshot(uiView: UIView): Bitmap? {
        // Copying to a new list keeps later changes to uiView.maskedAreas out of the masks used in
        // this call.
        composeMaskedAreas = uiView.maskedAreas.toList()

        val view = uiView.containerView
        // Zero width or height is rejected here because Bitmap.createBitmap throws for
        // non-positive dimensions.
        return if (view != null && view.width > 0 && view.height > 0) {
            // Equality with rootView means the container is the top of its hierarchy, so the whole
            // window is drawn; any nested container takes the cropped path.
            val bitmap = if (uiView.containerView == uiView.containerView?.rootView) {
                takeFullScreenshot(view)
            } else {
                takePartialScreenshot(view)
            }
            // Both debug helpers receive the result even when the partial path produced null.
            DebugBitmapHelper.saveBitmap(view, bitmap)
            DebugOverlay.showDebugOverlay(uiView, bitmap)
            return bitmap
        } else {
            DTLogger.tracking("Record: no view or no size with view=$view and ${view?.width}x${view?.height}")
            null
        }
    }

    /**
     * The occlusion handler is refreshed with the current root before drawing; view is already the
     * root here, so getRootBitmap draws that same hierarchy.
     */
    private fun takeFullScreenshot(view: View): Bitmap? {
        val rootView = view.rootView
        occlusionHandler.updateViews(rootView)
        return getRootBitmap(view)
    }

    private fun takePartialScreenshot(view: View): Bitmap? {
        return if (screenshotValidator.validate(view)) {
            getPartialBitmap(view)
        } else {
            DTLogger.info("Track: partial screenshot will be null")
            null
        }
    }

    /**
     * Never returns null: if draw throws, the error is logged and whatever was drawn is still
     * masked and returned. Native masks are painted first, then Compose masks only when the
     * hierarchy contains Compose views; both go onto the same canvas, so the returned bitmap
     * carries them.
     */
    private fun getRootBitmap(view: View): Bitmap {
        val fullBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(fullBitmap)
        try {
            view.draw(canvas)
        } catch (e: Exception) {
            DTLogger.error("Screenshot: Is not possible to get a screenshot: ${e.localizedMessage}")
        }

        nativeMaskingHandler.mask(view, canvas, fullBitmap)
        if(view.findComposeViews().isNotEmpty()) {
            composeMaskingHandler.mask(composeMaskedAreas, canvas, fullBitmap)
        }

        return fullBitmap
    }

    private fun getPartialBitmap(view: View): Bitmap? {
        // The frame rect sizes the output and positions the crop; the region's rectangles are the
        // pieces copied into it.
        val (region, rect) = occlusionHandler.getViewFrames(view)
        val regionRectangles = region.rectangles

        val unCropped = getPartialBitmapUnCropped(view, rect)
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
            // offset here, so each piece keeps its position from the cropped image.
            if (bitmapSize.width > 0 && bitmapSize.height > 0) {
                // A rectangle that createBitmap rejects is logged and skipped; the remaining
                // rectangles are still copied.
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
     * The whole root is drawn and masked before cropping, so masks positioned in root coordinates
     * land correctly in the crop.
     */
    private fun getPartialBitmapUnCropped(view: View, viewRect: Rect): Bitmap? {
        val rootView = view.rootView

        val fullBitmap = getRootBitmap(rootView)
        return drawPartialBitmapUnCropped(
            fullBitmap,
            viewRect
        )
    }

    private fun drawPartialBitmapUnCropped(
        rootBitmap: Bitmap,
        viewRect: Rect
    ): Bitmap? {
        // Each axis is handled separately from the rect's start and extent; for left 100 and right
        // 400 the call gets start 100, extent 300 and the bitmap width.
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
