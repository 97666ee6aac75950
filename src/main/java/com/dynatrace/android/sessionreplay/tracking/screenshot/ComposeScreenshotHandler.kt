/*
 * Captures a Compose element's region as a bitmap. It draws the whole root view of the element's
 * container into a bitmap of the root's size, masks it, then crops out the element's rectangle.
 * takeScreenshot stores the element's masked areas in a field that getRootBitmap reads later, so
 * that store must happen before drawing, and all calls on one instance share it. A missing view, a
 * zero or negative container or element size, or an empty crop gives null. A successful bitmap is
 * also passed to the debug helpers.
 */
package com.dynatrace.android.sessionreplay.tracking.screenshot

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.tracking.helpers.DebugBitmapHelper
import com.dynatrace.android.sessionreplay.tracking.helpers.DebugOverlay
import com.dynatrace.android.sessionreplay.tracking.model.UIComposeView
import com.dynatrace.android.sessionreplay.tracking.model.UIContainer
import com.dynatrace.android.sessionreplay.tracking.model.ViewMetadata
import com.dynatrace.android.sessionreplay.tracking.screenshot.masking.MaskedArea
import com.dynatrace.android.sessionreplay.tracking.screenshot.masking.MaskingHandler

class ComposeScreenshotHandler(private val composeMaskingHandler: MaskingHandler<List<MaskedArea>>) {

    private var composeMaskedAreas = emptyList<MaskedArea>()

    fun takeScreenshot(
        uiComposeView: UIComposeView
    ): Bitmap? {
        // getRootBitmap takes only the root view, so the masked areas reach it through this field.
        composeMaskedAreas = uiComposeView.maskedAreas.toList()

        // no view or size
        val containerView = uiComposeView.containerView
        if (containerView == null || containerView.width <= 0 || containerView.height <= 0) {
            DTLogger.tracking("Record: no view or no size with view=$containerView and ${containerView?.width}x${containerView?.height}")
            return null
        }

        return getPartialBitmap(
            uiComposeView
        )?.also { bitmap ->
            DebugBitmapHelper.saveBitmap(containerView, bitmap)
            DebugOverlay.showDebugOverlay(uiComposeView, bitmap)
        }
    }

    private fun getPartialBitmap(
        view: UIComposeView,
    ): Bitmap? {
        // Get the metadata of the snapshot
        val snapshotMetadata = view.metadata
        // Checks the element's own size, apart from the container check in takeScreenshot.
        if (snapshotMetadata.viewWidth <= 0 || snapshotMetadata.viewHeight <= 0) {
            DTLogger.tracking("Record: invalid view metadata")
            return null
        } else {
            return drawPartialBitmapUnCropped(
                view
            )
        }
    }

    /**
     * The bitmap is returned even if drawing throws; the error is logged and the masks are still
     * painted.
     */
    private fun getRootBitmap(rootView: View): Bitmap {
        val screenshot = Bitmap.createBitmap(rootView.width, rootView.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(screenshot)
        try {
            rootView.draw(canvas)
        } catch (e: Exception) {
            DTLogger.error("Screenshot: Is not possible to get a screenshot: ${e.localizedMessage}")
        }

        composeMaskingHandler.mask(composeMaskedAreas, canvas)

        return screenshot
    }

    private fun drawPartialBitmapUnCropped(
        view: UIComposeView
    ): Bitmap? {
        val container = view.containerView
        val rootBitmap = when {
            container != null && container.rootView != null -> getRootBitmap(container.rootView)
            else -> {
                DTLogger.tracking("Draw partial: invalid compose view container, no rootView")
                return null
            }
        }

        // Get the metadata of the snapshot
        val snapshotMetadata = view.metadata

        // calculateBoundsInScreen combines the element's position and size with the root bitmap's
        // extent to give a start and a length for each axis.
        val (left, width) = calculateBoundsInScreen(
            snapshotMetadata.positionX,
            snapshotMetadata.viewWidth,
            rootBitmap.width
        )
        val (top, height) = calculateBoundsInScreen(
            snapshotMetadata.positionY,
            snapshotMetadata.viewHeight,
            rootBitmap.height
        )

        // Validate size
        val bitmap = if (width > 0 && height > 0) {
            // Only positive lengths reach this crop, which copies the element's region out of the
            // masked root bitmap.
            Bitmap.createBitmap(rootBitmap, left, top, width, height)
        } else {
            DTLogger.tracking("Record: invalid size ${width}x$height")
            null
        }
        return bitmap
    }
}
