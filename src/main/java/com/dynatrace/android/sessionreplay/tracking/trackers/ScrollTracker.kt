/*
 * Reports a finished scroll of a native view. It stamps the time, requests a screenshot, and from
 * the callback sends the view's metadata, masking verdict and the distance given by the caller to
 * the tracking observer.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers

import android.graphics.Bitmap
import com.dynatrace.android.sessionreplay.tracking.extensions.getMetadata
import com.dynatrace.android.sessionreplay.tracking.model.ScrollMetadata
import com.dynatrace.android.sessionreplay.tracking.model.UIView
import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.validator.masking.MaskingValidator
import java.util.Date

internal class ScrollTracker(
        private val trackingObserver: TrackingObserver,
        private val screenshotHandler: ScreenshotHandler,
        private val maskingValidator: MaskingValidator) {

    /**
     * Reports a finished scroll of the view by the given distance, with the view as it shows now.
     */
    fun trackScroll(viewHolder: UIView, deltaX: Int, deltaY: Int) {
        // Nothing is reported for a holder with no view.
        viewHolder.view?.let {
            // The time is taken before the screenshot, so it records the call even if the bitmap
            // comes later.
            val eventTime = Date()
            // The distance passes through as given. For example, deltaX 0 and deltaY 120 become
            // ScrollMetadata(0, 120). Metadata is read when the callback runs.
            screenshotHandler.takeScreenshot(viewHolder) { bitmap: Bitmap? ->
                trackingObserver.onScroll(
                        eventTime = eventTime,
                        viewMetadata = it.getMetadata(),
                        maskingIsApplied = maskingValidator.validate(it),
                        eventMetadata = ScrollMetadata(deltaX, deltaY),
                        bitmap = bitmap)
            }
        }
    }
}
