/*
 * Gives Compose code one stable factory object whose trackers follow the current observer.
 * updateObserver swaps in a real factory, removeObserver swaps back to the empty one, and each
 * getter forwards to whichever factory is current.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers.compose

import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler

/**
 * Hands out the trackers of a factory built for the current observer; with no observer the
 * trackers drop every event.
 */
internal class ComposeTrackerFactoryAdapter(
    private val screenshotHandler: ScreenshotHandler,
) : ComposeTrackerFactory {

    /**
     * Starts as the empty factory, so trackers obtained before any observer is set report nothing.
     */
    private var currentTrackerFactory: ComposeTrackerFactory = EmptyComposeTrackerFactoryImpl()

    /**
     * Builds a new factory on every call, even for the same observer.
     */
    fun updateObserver(trackingObserver: TrackingObserver) {
        currentTrackerFactory = ComposeTrackerFactoryImpl(trackingObserver, screenshotHandler)
    }

    /**
     * Trackers fetched after this call report nothing until updateObserver is called again.
     */
    fun removeObserver() {
        currentTrackerFactory = EmptyComposeTrackerFactoryImpl()
    }

    /**
     * Each getter asks the current factory at the time of the call. A tracker kept by a caller
     * keeps using the factory it came from, even after the observer changes.
     */
    override val inputTracker: InputTracker
        get() = currentTrackerFactory.inputTracker
    override val scrollTracker: ScrollTracker
        get() = currentTrackerFactory.scrollTracker
    override val compoundButtonTracker: CompoundButtonTracker
        get() = currentTrackerFactory.compoundButtonTracker
    override val tableReloadTracker: TableReloadTracker
        get() = currentTrackerFactory.tableReloadTracker
    override val navigationDrawerTracker: NavigationDrawerTracker
        get() = currentTrackerFactory.navigationDrawerTracker
}
