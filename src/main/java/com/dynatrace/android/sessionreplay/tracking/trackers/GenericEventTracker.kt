/*
 * Sends named generic events to the tracking observer, with an optional screenshot. It first looks
 * for the current view in the shared UI state. If there is none, it falls back to the decor view
 * and window of an activity found by reflection. When no view or no metadata can be found, the
 * event is dropped after logging.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers

import android.graphics.Bitmap
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.tracking.extensions.getMetadata
import com.dynatrace.android.sessionreplay.tracking.listeners.UIState
import com.dynatrace.android.sessionreplay.tracking.model.UIView
import com.dynatrace.android.sessionreplay.tracking.model.ViewMetadata
import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler
import com.dynatrace.android.sessionreplay.tracking.utils.getRunningActivityByReflection
import java.util.Date

internal class GenericEventTracker(
        private val trackingObserver: TrackingObserver,
        private val uiState: UIState,
        private val screenshotHandler: ScreenshotHandler) {

    /**
     * The screenshot is off by default, so a plain call reports at once with a null bitmap.
     */
    fun trackGenericEvent(name: String, withScreenshot: Boolean = false) {
        val activityView = getActivityUIView() ?: return
        // A view without metadata ends the call silently, unlike the logged failures in the view
        // lookup.
        activityView.view?.let { view ->
            view.getMetadata()?.let { viewMetadata ->
                if (withScreenshot) {
                    screenshotHandler.takeScreenshot(activityView) { bitmap: Bitmap? ->
                        trackEvent(name, viewMetadata, bitmap)
                    }
                } else {
                    trackEvent(name, viewMetadata, null)
                }
            }
        }
    }

    /**
     * A current view whose inner view is null counts as missing and triggers the reflection
     * fallback, with a warning logged first.
     */
    private fun getActivityUIView(): UIView? = if (uiState.currentView?.view == null) {
        DTLogger.warning("Generic Event: No activity provided by ActivityLifecycleCallbacks")
        val activity = getRunningActivityByReflection()
        if (activity != null) {
            UIView(view = activity.window.decorView, window = activity.window)
        } else {
            DTLogger.error("Generic Event: Unable to get activity by reflection")
            null
        }
    } else {
        uiState.currentView
    }

    /**
     * Every generic event is sent with masking marked as not applied, whichever view source was
     * used.
     */
    private fun trackEvent(name: String, viewMetadata: ViewMetadata, bitmap: Bitmap?) =
            trackingObserver.onGenericEvent(
                    eventTime = Date(),
                    name = name,
                    firstPartyViewMetadata = viewMetadata,
                    maskingIsApplied = false,
                    bitmap = bitmap)

}
