/*
 * Reports a Compose scroll by reading the element's metadata, requesting a screenshot, and sending
 * the event from the callback with masking passed as false.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers.compose

import com.dynatrace.android.sessionreplay.tracking.model.ScrollMetadata
import com.dynatrace.android.sessionreplay.tracking.model.UIComposeView
import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler
import java.util.Date

/**
 * Reports a finished scroll of a Compose element; Compose gives no distance, so it is 0.
 */
internal class ScrollTrackerImpl(
    private val trackingObserver: TrackingObserver,
    private val screenshotHandler: ScreenshotHandler,
) : ScrollTracker {
    override fun trackScroll(uiComposeView: UIComposeView) {
        // Read before the screenshot request, so it reflects the element at the time of the call.
        val viewMetadata = uiComposeView.metadata
        // The event time is created in the callback, when the bitmap is delivered, unlike the
        // native trackers, which stamp the time before the request.
        screenshotHandler.takeScreenshot(uiComposeView) { bitmap ->
            trackingObserver.onScroll(
                eventTime = Date(),
                viewMetadata = viewMetadata,
                maskingIsApplied = false,
                eventMetadata = ScrollMetadata(0, 0),
                bitmap = bitmap,
            )
        }
    }
}
