/*
 * Decides when the displayed Compose root is reported to TrackingManager. Attaching registers the
 * root in the shared ComposeViewHolderWrapper after its first sized layout and arms
 * RemeasureDisplayData. Navigation closes that gate, then after NAVIGATION_DELAY tracks the newest
 * holder and reopens the gate. onRequestMeasure tracks again on large non-scrolling layouts,
 * debounced by MEASURE_DELAY, so no measure-driven tracking happens before an attach.
 */
package com.dynatrace.android.internal.api.compose.handler

import android.util.Size
import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.ui.layout.LayoutInfo
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import com.dynatrace.android.internal.api.compose.model.ComposeViewHolderWrapper
import com.dynatrace.android.internal.api.compose.util.getDeviceResolution
import com.dynatrace.android.sessionreplay.tracking.TrackingManager
import com.dynatrace.android.sessionreplay.tracking.screenshot.getWindow
import kotlinx.coroutines.Job

/**
 * DisplayEventHandler is responsible to handle navigation events and attach/detach lifecycle for added ComposeViews.
 */
internal class DisplayEventHandler(private val composeViewHolderWrapper: ComposeViewHolderWrapper) : CoroutineHandler() {

    private var remeasureDisplayData = RemeasureDisplayData()
    /**
     * Navigate or pop events that resolve to this route again are dropped.
     */
    private var lastNavigatorRoute = ""

    fun onDetachedFromWindow(view: View) {
        composeViewHolderWrapper.detachComposeViewHolder(view.rootView)
    }

    fun onNavControllerNavigate(navDestination: NavDestination) {
        navDestination.route?.let { route ->
            if (lastNavigatorRoute == route) return
            // Closes the gate while the transition settles; if no holder exists when the delayed
            // block runs, the gate stays closed until the next attach.
            remeasureDisplayData.allowRemeasureDisplays = false
            lastNavigatorRoute = route
            launchWithDelay(NAVIGATION_DELAY) {
                composeViewHolderWrapper.last?.let {
                    TrackingManager.trackingApi.trackComposeDisplay(it.view, it.window)
                    remeasureDisplayData.allowRemeasureDisplays = true
                    // Lets the next qualifying measure of the same view pass the identity check in
                    // onRequestMeasure.
                    remeasureDisplayData.lastKnownAndroidComposeView = remeasureDisplayData.currentAndroidComposeView
                }
            }
        }
    }

    fun onNavControllerPopBackStack(navBackStackEntry: NavBackStackEntry) {
        // A pop counts as arriving at the parent graph's start destination; without a parent or
        // start route, nothing happens.
        navBackStackEntry.destination.parent?.startDestinationRoute?.let { route ->
            if (lastNavigatorRoute == route) return
            remeasureDisplayData.allowRemeasureDisplays = false
            lastNavigatorRoute = route
            launchWithDelay(NAVIGATION_DELAY) {
                composeViewHolderWrapper.last?.let {
                    TrackingManager.trackingApi.trackComposeDisplay(it.view, it.window)
                    remeasureDisplayData.allowRemeasureDisplays = true
                    remeasureDisplayData.lastKnownAndroidComposeView = remeasureDisplayData.currentAndroidComposeView
                }
            }
        }
    }

    fun onRequestMeasure(layoutInfo: LayoutInfo, isLayoutScrollable: Boolean, isScrolling: Boolean) {
        // Scrolling or scrollable layouts never trigger a capture.
        if (isScrolling || isLayoutScrollable || !remeasureDisplayData.allowRemeasureDisplays) return
        val width = layoutInfo.width
        val height = layoutInfo.height
        remeasureDisplayData.apply {
            // Width must equal the device width and height must reach the threshold: on a
            // 1080x2400 device the threshold is 1080x2160, so 1080x2200 qualifies and 1000x2400
            // does not.
            if (width == sizeThreshold.width && height >= sizeThreshold.height) {
                // Cancelling the pending job means only the last qualifying measure of a burst
                // runs.
                measuringJob?.cancel()
                measuringJob = launchWithDelay(MEASURE_DELAY) {
                    // Rechecked because navigation may close the gate during the delay.
                    if (allowRemeasureDisplays) {
                        // Tracks only if the view is unchanged since the last run; after a new
                        // attach, the first run just records the new hash.
                        if (currentAndroidComposeView == lastKnownAndroidComposeView) {
                            composeViewHolderWrapper.last?.let {
                                TrackingManager.trackingApi.trackComposeDisplay(it.view, it.window)
                            }
                        }
                    }
                    lastKnownAndroidComposeView = currentAndroidComposeView
                }
            }
        }
    }

    fun onAttachedToWindow(view: View, layoutInfo: LayoutInfo) {
        // The listener removes itself on the first layout with a positive size, so this setup runs
        // once per attach.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // Roots that are not DecorView get no holder but still arm the measure state.
                    if (view.rootView?.javaClass?.simpleName == "DecorView") {
                        composeViewHolderWrapper.attachComposeViewHolder(view.rootView, view.getWindow(), layoutInfo)
                    }
                    remeasureDisplayData.apply {
                        allowRemeasureDisplays = true
                        sizeThreshold = getDeviceResolution(view.context).run { Size(width, (height * MEASURE_HEIGHT_MULTIPLIER).toInt()) }
                        // The hash code serves as the view's identity in onRequestMeasure.
                        currentAndroidComposeView = view.hashCode()
                    }
                }
            }
        })
    }

    internal class RemeasureDisplayData(
        var allowRemeasureDisplays: Boolean = false,
        var sizeThreshold: Size = Size(0, 0),
        var currentAndroidComposeView: Int = 0,
        var lastKnownAndroidComposeView: Int = 0,
        var measuringJob: Job? = null,
    )

    private companion object {
        @Deprecated("Temporary solution.")
        const val MEASURE_DELAY = 200L

        /**
         * Share of the device height that a root Compose layout has to reach to be treated as the currently displayed view.
         */
        @Deprecated("Temporary solution.")
        const val MEASURE_HEIGHT_MULTIPLIER = 0.90

        @Deprecated("Temporary solution.")
        const val NAVIGATION_DELAY = 850L
    }
}
