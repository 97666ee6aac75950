/*
 * Reports a page load in a web view. It stamps the time, requests a screenshot, and from the
 * callback sends the view's metadata, masking verdict and the URL, wrapped in WebViewMetadata, to
 * the tracking observer.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers

import android.graphics.Bitmap
import com.dynatrace.android.sessionreplay.tracking.extensions.getMetadata
import com.dynatrace.android.sessionreplay.tracking.model.UIView
import com.dynatrace.android.sessionreplay.tracking.model.WebViewMetadata
import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.validator.masking.MaskingValidator
import java.util.Date

internal class WebviewTracker(
        private val trackingObserver: TrackingObserver,
        private val screenshotHandler: ScreenshotHandler,
        private val maskingValidator: MaskingValidator) {

    /**
     * The url string is passed through unchanged into the event metadata.
     */
    fun trackWebViewLoad(viewHolder: UIView, url: String) {
        // Without a view in the holder, no screenshot is taken and nothing is sent.
        viewHolder.view?.let {
            // The time is taken before the screenshot request.
            val eventTime = Date()
            screenshotHandler.takeScreenshot(viewHolder) { bitmap: Bitmap? ->
                trackingObserver.onWebViewLoad(
                        eventTime = eventTime,
                        viewMetadata = it.getMetadata(),
                        maskingIsApplied = maskingValidator.validate(it),
                        eventMetadata = WebViewMetadata(url),
                        bitmap = bitmap)
            }
        }
    }
}
