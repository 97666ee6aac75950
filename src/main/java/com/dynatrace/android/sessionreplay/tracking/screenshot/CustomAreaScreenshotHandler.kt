package com.dynatrace.android.sessionreplay.tracking.screenshot

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.PixelCopy
import android.view.WindowManager
import androidx.annotation.RequiresApi
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.tracking.helpers.DebugBitmapHelper
import com.dynatrace.android.sessionreplay.tracking.helpers.DebugOverlay
import com.dynatrace.android.sessionreplay.tracking.model.UIContainer

class CustomAreaScreenshotHandler() {

    /**
     * Take a screenshot of a custom area
     * @param rootContainer the root UIContainer for the snapshot
     * @param rect the custom rect where the snapshot will be taken
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    fun takePixelCopyScreenshot(
        rootContainer: UIContainer,
        rect: Rect,
        onScreenshot: (Bitmap?) -> Unit
    ) {
        val rootView = rootContainer.containerView
        val window = rootContainer.containerWindow
        if (rootView != null && window != null) {
            // Posted to the view's thread so the screen rect and PixelCopy request run after the
            // view is attached and laid out.
            rootView.post {
                try {
                    val context = rootView.context
                    val screenRect = getScreenRect(context)
                    // The custom rect is clipped to the screen, so a rect partly off screen is
                    // shrunk to its visible part.
                    val intersection = calculateIntersection(rect, screenRect)

                    // Throws if the intersection is empty; the catch then reports null through the
                    // callback.
                    val bitmap = android.graphics.Bitmap.createBitmap(
                        intersection.width(),
                        intersection.height(),
                        android.graphics.Bitmap.Config.ARGB_8888
                    )

                    // PixelCopy reads from the window surface and reports on the view's handler;
                    // the bitmap is passed on only when the copy succeeds, otherwise null.
                    PixelCopy.request(
                        window,
                        intersection,
                        bitmap,
                        { result ->
                            if (result != PixelCopy.SUCCESS) {
                                DTLogger.error("PixelCopy Screenshot failed: $result")
                                onScreenshot(null)
                                return@request
                            }
                            DebugBitmapHelper.saveBitmap(rootView, bitmap)
                            DebugOverlay.showDebugOverlay(rootContainer, bitmap)
                            DTLogger.info("PixelCopy Screenshot done!")
                            onScreenshot(bitmap)
                        },
                        rootView.handler
                    )

                } catch (e: Exception) {
                    DTLogger.error("Error trying to take custom screenshot: $e")
                    onScreenshot(null)
                }
            }
        } else {
            DTLogger.error("Can't take screenshot for custom event -> RootView or Window is null")
            // The callback is always invoked, with null when nothing can be captured.
            onScreenshot(null)
        }
    }

    /**
     * Take a screenshot of a custom area
     * @param rootContainer the root UIContainer for the snapshot
     * @param rect the custom rect where the snapshot will be taken
     */
    fun takeScreenshot(
        rootContainer: UIContainer,
        rect: Rect
    ): Bitmap? {
        val rootView = rootContainer.containerView
        if (rootView != null) {
            return try {
                // The bitmap matches the root view size, so the crop rect is moved from screen
                // coordinates into the root view's and clipped to its bounds.
                val bitmap = Bitmap.createBitmap(
                    rootView.width,
                    rootView.height,
                    Bitmap.Config.ARGB_8888
                )

                val canvas = Canvas(bitmap)
                rootView.draw(canvas)
                val context = rootView.context
                val screenRect = getScreenRect(context)
                val location = IntArray(2)
                rootView.getLocationOnScreen(location)
                val screenIntersection = calculateIntersection(rect, screenRect)
                screenIntersection.offset(-location[0], -location[1])
                val intersection = calculateIntersection(
                    screenIntersection,
                    Rect(0, 0, bitmap.width, bitmap.height)
                )
                val customAreaBitmap = Bitmap.createBitmap(
                    bitmap,
                    intersection.left,
                    intersection.top,
                    intersection.width(),
                    intersection.height()
                )

                DebugBitmapHelper.saveBitmap(rootView, customAreaBitmap)
                DebugOverlay.showDebugOverlay(rootContainer, customAreaBitmap)
                DTLogger.info("Screenshot done!")
                customAreaBitmap
            } catch (e: Exception) {
                DTLogger.error("Error trying to take custom screenshot: $e")
                null
            }
        } else {
            DTLogger.error("Can't take screenshot for custom event -> RootView null")
            return null
        }
    }

    // Function to calculate the intersection of two Rects
    private fun calculateIntersection(customRect: Rect, screenRect: Rect): Rect {
        // With custom 100,50,2000,900 and screen 0,0,1080,1920 the result is 100,50,1080,900;
        // disjoint rects give a negative width.
        val left = customRect.left.coerceAtLeast(screenRect.left)
        val top = customRect.top.coerceAtLeast(screenRect.top)
        val right = customRect.right.coerceAtMost(screenRect.right)
        val bottom = customRect.bottom.coerceAtMost(screenRect.bottom)
        return Rect(left, top, right, bottom)
    }

    // Function to get the current screen's Rect, compatible with all Android versions
    private fun getScreenRect(context: Context): Rect {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // getRealMetrics covers API 29 and below; currentWindowMetrics requires API 30.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            // For Android 10 (API 29) and below
            val display = windowManager.defaultDisplay
            val metrics = DisplayMetrics()
            display.getRealMetrics(metrics)
            return Rect(0, 0, metrics.widthPixels, metrics.heightPixels)
        } else {
            // For Android 11 (API 30) and above
            val metrics = windowManager.currentWindowMetrics
            return Rect(0, 0, metrics.bounds.width(), metrics.bounds.height())
        }
    }

}
