/*
 * Reports a screen orientation change. It stamps the time, requests a screenshot of the holder,
 * and from the callback sends the view's metadata, masking verdict and the orientation, wrapped in
 * ResolutionMetadata, to the screen observer.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers

import android.graphics.Bitmap
import com.dynatrace.android.sessionreplay.tracking.extensions.getMetadata
import com.dynatrace.android.sessionreplay.tracking.model.ResolutionMetadata
import com.dynatrace.android.sessionreplay.tracking.model.UIView
import com.dynatrace.android.sessionreplay.tracking.observer.ScreenObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.validator.masking.MaskingValidator
import java.util.Date

internal class ResolutionTracker(
        private val screenObserver: ScreenObserver,
        private val screenshotHandler: ScreenshotHandler,
        private val maskingValidator: MaskingValidator) {

    /**
     * Reports the screen after a rotation, with its orientation in degrees.
     */
    fun trackResolutionChange(viewHolder: UIView, orientation: Int) {
        // A holder without a view drops the event with no screenshot.
        viewHolder.view?.let {
            // The time is fixed here, before the screenshot work starts.
            val eventTime = Date()
            // The orientation is wrapped unchanged. For example, 90 becomes
            // ResolutionMetadata(90). The view's metadata is read only once the bitmap arrives.
            screenshotHandler.takeScreenshot(viewHolder) { bitmap: Bitmap? ->
                screenObserver.onResolutionChange(
                        eventTime = eventTime,
                        viewMetadata = it.getMetadata(),
                        maskingIsApplied = maskingValidator.validate(it),
                        eventMetadata = ResolutionMetadata(orientation),
                        bitmap = bitmap)
            }
        }
    }
}
