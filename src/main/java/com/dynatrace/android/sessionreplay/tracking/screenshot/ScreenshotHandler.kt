/*
 * Captures a screenshot of a tracked native or Compose container with masked areas attached and
 * hands the bitmap to a callback. takeScreenshot picks the native or Compose path by container
 * type. Each path, like the area capture, asks the configuration whether PixelCopy is enabled. If
 * it is, the matching PixelCopy handler delivers the bitmap asynchronously; otherwise the plain
 * handler returns it synchronously and the callback runs at once. Each asynchronous capture raises
 * an Espresso idling counter and lowers it after the callback.
 */
package com.dynatrace.android.sessionreplay.tracking.screenshot

import android.graphics.Bitmap
import android.graphics.Rect
import com.dynatrace.android.sessionreplay.tracking.TrackingConfigurationHolder
import com.dynatrace.android.sessionreplay.tracking.helpers.EspressoTrackingIdlingResource
import com.dynatrace.android.sessionreplay.tracking.model.UIComposeView
import com.dynatrace.android.sessionreplay.tracking.model.UIContainer
import com.dynatrace.android.sessionreplay.tracking.model.UIView

internal class ScreenshotHandler(
    private val configHolder: TrackingConfigurationHolder,
    private val pixelCopyNativeScreenshotHandler: PixelCopyNativeScreenshotHandler,
    private val pixelCopyComposeScreenshotHandler: PixelCopyComposeScreenshotHandler,
    private val nativeScreenshotHandler: NativeScreenshotHandler,
    private val composeScreenshotHandler: ComposeScreenshotHandler,
    private val customAreaScreenshotHandler: CustomAreaScreenshotHandler,
) {

    /**
     * The container is rebuilt with the current masked areas before capture, so masking reflects
     * the configuration at call time. A container matching neither branch leaves onScreenshot
     * uncalled.
     */
    fun takeScreenshot(uiContainer: UIContainer, onScreenshot: (Bitmap?) -> Unit) {
        when (uiContainer) {
            is UIView -> {
                takeViewScreenshot(
                    uiContainer.addMasking(), onScreenshot
                )
            }

            is UIComposeView -> {
                takeComposeScreenshot(
                    uiContainer.addMasking(), onScreenshot
                )
            }
        }
    }

    /**
     * Posts the capture to the container view's queue after delay milliseconds. The elvis fires
     * only when there is no view, so onScreenshot then gets null at once, because postDelayed
     * returns a non-null Boolean.
     */
    fun takeScreenshotDelayed(uiContainer: UIContainer, delay: Long, onScreenshot: (Bitmap?) -> Unit) {
        uiContainer.containerView?.postDelayed(
            { takeScreenshot(uiContainer, onScreenshot) },
            delay
        ) ?: onScreenshot.invoke(null)
    }

    fun takeAreaScreenshot(rootContainer: UIContainer, area: Rect, onScreenshot: (Bitmap?) -> Unit) {
        return if (canUsePixelcopy()) {
            // The counter stays raised until the PixelCopy callback has delivered the bitmap, so
            // Espresso tests wait for the asynchronous copy.
            EspressoTrackingIdlingResource.increment("ScreenshotHandler: takeAreaScreenshot")
            customAreaScreenshotHandler.takePixelCopyScreenshot(rootContainer, area) { bitmap ->
                onScreenshot.invoke(bitmap)
                EspressoTrackingIdlingResource.decrement("ScreenshotHandler: takeAreaScreenshot lambda")
            }
        } else {
            onScreenshot.invoke(customAreaScreenshotHandler.takeScreenshot(rootContainer, area))
        }
    }

    private fun takeViewScreenshot(uiView: UIView, onScreenshot: (Bitmap?) -> Unit) {
        return if (canUsePixelcopy()) {
            EspressoTrackingIdlingResource.increment("ScreenshotHandler: takeViewScreenshot")
            pixelCopyNativeScreenshotHandler.takeScreenshot(uiView) { bitmap ->
                onScreenshot.invoke(bitmap)
                EspressoTrackingIdlingResource.decrement("ScreenshotHandler: takeViewScreenshot lambda")
            }
        } else {
            onScreenshot.invoke(nativeScreenshotHandler.takeScreenshot(uiView))
        }
    }

    private fun takeComposeScreenshot(uiComposeView: UIComposeView, onScreenshot: (Bitmap?) -> Unit) {
        return if (canUsePixelcopy()) {
            EspressoTrackingIdlingResource.increment("ScreenshotHandler: takeComposeScreenshot")
            pixelCopyComposeScreenshotHandler.takeScreenshot(uiComposeView) { bitmap ->
                onScreenshot.invoke(bitmap)
                EspressoTrackingIdlingResource.decrement("ScreenshotHandler: takeComposeScreenshot lambda")
            }
        } else {
            onScreenshot.invoke(composeScreenshotHandler.takeScreenshot(uiComposeView))
        }
    }

    private fun canUsePixelcopy(): Boolean = configHolder.isPixelCopyEnabled

    /**
     * Builds a fresh container of the receiver's kind carrying masked areas from the configuration
     * holder's provider. The unchecked cast to T holds because both call sites request the
     * receiver's own type.
     */
    private inline fun <reified T> UIContainer.addMasking(): T =
        if (this is UIComposeView) {
            UIComposeView(
                metadata = metadata,
                view = view,
                window = window,
                maskedAreas = configHolder.composeMaskingAreasProvider.getMaskedAreas()
            )
        } else {
            UIView(
                view = containerView,
                window = containerWindow,
                maskedAreas = configHolder.composeMaskingAreasProvider.getMaskedAreas()
            )
        } as T
}
