/*
 * Reports that a screen is displayed by taking a screenshot and passing it to the screen observer.
 * Nothing happens when no screen observer was supplied. Compose containers are reported through
 * their decor view, while other containers use their container view. The work is posted to that
 * view, so the screenshot is taken on a later pass of its message queue.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers

import android.graphics.Bitmap
import com.dynatrace.android.sessionreplay.tracking.extensions.getMetadata
import com.dynatrace.android.sessionreplay.tracking.model.UIComposeView
import com.dynatrace.android.sessionreplay.tracking.model.UIContainer
import com.dynatrace.android.sessionreplay.tracking.observer.ScreenObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.utils.findDecorView
import com.dynatrace.android.sessionreplay.tracking.validator.masking.MaskingValidator
import java.util.Date

internal class DisplayViewTracker(
        private val screenObserver: ScreenObserver?,
        private val screenshotHandler: ScreenshotHandler,
        private val maskingValidator: MaskingValidator) {

    fun trackDisplayView(uiContainer: UIContainer) {
        val screenObserver = screenObserver ?: return
        // The event time is captured before posting, so it marks the call rather than the moment
        // the deferred screenshot runs.
        val displayEventTime = Date()
        val targetView = if (uiContainer is UIComposeView) {
            uiContainer.view?.let { view ->
                view.findDecorView()
            }
        } else {
            uiContainer.containerView
        }

        // If the Compose view or its decor view is missing, or the container view is null, no
        // display event is sent.
        targetView?.let {
            it.post {
                screenshotHandler.takeScreenshot(uiContainer) { bitmap: Bitmap? ->
                    screenObserver.onDisplay(eventTime = displayEventTime,
                                             viewMetadata = it.getMetadata(),
                                             maskingIsApplied = maskingValidator.validate(it),
                                             bitmap = bitmap)
                }
            }
        }
    }

}
