/*
 * Reports a Compose navigation drawer opening or closing. It reads the element's metadata,
 * requests a screenshot, and from the callback sends the metadata, a false masking flag and the
 * bitmap to the tracking observer.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers.compose

import com.dynatrace.android.sessionreplay.tracking.model.UIComposeView
import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler
import java.util.Date

internal class NavigationDrawerTrackerImpl(
    private val trackingObserver: TrackingObserver,
    private val screenshotHandler: ScreenshotHandler,
) : NavigationDrawerTracker {
    override fun trackNavigationDrawerOpened(uiComposeView: UIComposeView) {
        // Metadata is read before the screenshot, so it describes the element at the time of the
        // call.
        val viewMetadata = uiComposeView.metadata
        // The event time is created inside the callback, so it is the moment the bitmap arrives,
        // not the moment of the call.
        screenshotHandler.takeScreenshot(uiComposeView) { bitmap ->
            trackingObserver.onNavigationDrawerOpened(
                eventTime = Date(),
                viewMetadata = viewMetadata,
                maskingIsApplied = false,
                bitmap = bitmap,
            )
        }
    }

    /**
     * Same path as opening, calling the closing method of the observer.
     */
    override fun trackNavigationDrawerClosed(uiComposeView: UIComposeView) {
        val viewMetadata = uiComposeView.metadata
        // As on the opening path, the time is taken inside the callback and masking is passed as
        // false.
        screenshotHandler.takeScreenshot(uiComposeView) { bitmap ->
            trackingObserver.onNavigationDrawerClosed(
                eventTime = Date(),
                viewMetadata = viewMetadata,
                maskingIsApplied = false,
                bitmap = bitmap,
            )
        }
    }
}
