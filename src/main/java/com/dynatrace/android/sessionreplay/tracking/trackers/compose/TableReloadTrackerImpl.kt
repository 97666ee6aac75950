/*
 * Reports a Compose list reload. It reads the element's metadata, requests a screenshot, and from
 * the callback sends the metadata, a false masking flag and the bitmap to the tracking observer.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers.compose

import com.dynatrace.android.sessionreplay.tracking.model.UIComposeView
import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler
import java.util.Date

internal class TableReloadTrackerImpl(
    private val trackingObserver: TrackingObserver,
    private val screenshotHandler: ScreenshotHandler,
) : TableReloadTracker {
    override fun trackTableReload(uiComposeView: UIComposeView) {
        // Captured before the screenshot, so later layout changes do not alter it.
        val viewMetadata = uiComposeView.metadata
        // The time is taken when the callback runs.
        screenshotHandler.takeScreenshot(uiComposeView) { bitmap ->
            trackingObserver.onTableReload(
                eventTime = Date(),
                viewMetadata = viewMetadata,
                maskingIsApplied = false,
                bitmap = bitmap,
            )
        }
    }
}
