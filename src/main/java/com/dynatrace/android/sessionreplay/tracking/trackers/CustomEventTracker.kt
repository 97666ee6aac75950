/*
 * Records named custom events through the tracking observer, each paired with a screenshot. The
 * screenshot can cover the whole current view, a view the caller supplies, or a rectangle of the
 * current view. The full and area variants depend on the shared UI state having a current view;
 * when it is absent they log an error instead. Every event is sent with masking marked as not
 * applied.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.tracking.listeners.UIState
import com.dynatrace.android.sessionreplay.tracking.model.CustomMetadata
import com.dynatrace.android.sessionreplay.tracking.model.UIView
import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler
import java.util.Date

internal class CustomEventTracker(
        private val trackingObserver: TrackingObserver,
        private val uiState: UIState,
        private val screenshotHandler: ScreenshotHandler) {

    /**
     * Returns Unit whether or not a current view exists; the elvis branch only logs.
     */
    fun trackCustomFull(name: String) = uiState.currentView?.let {
        trackView(name, it)
    } ?: logNoActivityFound()

    /**
     * Does not consult the UI state: the given view is wrapped directly, so this works even when
     * no current view is recorded.
     */
    fun trackCustomPartial(name: String, view: View) = trackView(name, UIView(view))

    /**
     * The explicit Unit return type is required because the expression body contains a return from
     * inside the inlined let.
     */
    fun trackCustomArea(name: String, area: Rect): Unit = uiState.currentView?.let { uiView ->
        val viewMetadata = uiView.metadata ?: return logNoActivityFound()

        screenshotHandler.takeAreaScreenshot(
                uiView,
                area) { bitmap: Bitmap? ->
            trackingObserver.onCustom(
                    eventTime = Date(),
                    firstPartyViewMetadata = viewMetadata,
                    maskingIsApplied = false,
                    eventMetadata = CustomMetadata(name = name),
                    bitmap = bitmap)
        }
    } ?: logNoActivityFound()

    /**
     * Unlike the area variant, a view without metadata is dropped here silently, with no log line.
     */
    private fun trackView(name: String, uiView: UIView) {
        val viewMetadata = uiView.metadata ?: return

        screenshotHandler.takeScreenshot(uiView) { bitmap: Bitmap? ->
            trackingObserver.onCustom(
                    eventTime = Date(),
                    firstPartyViewMetadata = viewMetadata,
                    maskingIsApplied = false,
                    eventMetadata = CustomMetadata(name = name),
                    bitmap = bitmap)
        }
    }

    private fun logNoActivityFound() {
        DTLogger.error("Error trying to track a custom event -> no activity found")
    }
}
