/*
 * Reports a navigation drawer opening or closing. Both methods follow the same order: skip if the
 * holder has no view, stamp the time, request a screenshot, then send the view's metadata, masking
 * verdict and bitmap from the callback to the screen observer.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers

import android.graphics.Bitmap
import com.dynatrace.android.sessionreplay.tracking.extensions.getMetadata
import com.dynatrace.android.sessionreplay.tracking.model.UIView
import com.dynatrace.android.sessionreplay.tracking.observer.ScreenObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.validator.masking.MaskingValidator
import java.util.Date

internal class NavigationDrawerTracker(
        private val screenObserver: ScreenObserver,
        private val screenshotHandler: ScreenshotHandler,
        private val maskingValidator: MaskingValidator) {

    /**
     * Nothing is sent when the holder has no view.
     */
    fun trackNavigationDrawerOpened(viewHolder: UIView) {
        viewHolder.view?.let {
            // The time is stamped before the screenshot, so it marks the call rather than the
            // moment the screenshot completes.
            val eventTime = Date()
            screenshotHandler.takeScreenshot(viewHolder) { bitmap: Bitmap? ->
                screenObserver.onNavigationDrawerOpened(
                        eventTime = eventTime,
                        viewMetadata = it.getMetadata(),
                        maskingIsApplied = maskingValidator.validate(it),
                        bitmap = bitmap)
            }
        }
    }

    /**
     * Mirrors the opening path and differs only in the observer method it calls.
     */
    fun trackNavigationDrawerClosed(viewHolder: UIView) {
        viewHolder.view?.let {
            // Stamped before the screenshot, as on the opening path.
            val eventTime = Date()
            // Metadata and the masking verdict come from the view as it is when the callback runs.
            screenshotHandler.takeScreenshot(viewHolder) { bitmap: Bitmap? ->
                screenObserver.onNavigationDrawerClosed(
                        eventTime = eventTime,
                        viewMetadata = it.getMetadata(),
                        maskingIsApplied = maskingValidator.validate(it),
                        bitmap = bitmap)
            }
        }
    }
}
