/*
 * Builds each Compose tracker on first request and keeps it, giving every tracker the same
 * tracking observer and screenshot handler. Each getter checks its nullable backing field. If the
 * field is null, the getter constructs the implementation, stores it through also and returns it,
 * so later reads of the same property give back that one instance. The supplied TrackingObserver
 * is passed as the observer argument to all five implementations, so it has to satisfy the
 * observer type that each tracker's constructor expects.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers.compose

import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver
import com.dynatrace.android.sessionreplay.tracking.screenshot.ScreenshotHandler

internal class ComposeTrackerFactoryImpl(
    private val trackingObserver: TrackingObserver,
    private val screenshotHandler: ScreenshotHandler,
) : ComposeTrackerFactory {

    /**
     * These backing fields stay null until the matching getter is first read, and nothing in this
     * class resets them afterwards.
     */
    private var inputTrackerInstance: InputTracker? = null
    private var scrollTrackerInstance: ScrollTracker? = null
    private var compoundButtonTrackerInstance: CompoundButtonTracker? = null
    private var tableReloadTrackerInstance: TableReloadTracker? = null

    private var navigationDrawerTrackerInstance: NavigationDrawerTracker? = null

    override val inputTracker: InputTracker
        get() = inputTrackerInstance
            ?: InputTrackerImpl(trackingObserver, screenshotHandler).also { inputTrackerInstance = it }
    override val scrollTracker: ScrollTracker
        get() = scrollTrackerInstance
            ?: ScrollTrackerImpl(trackingObserver, screenshotHandler).also { scrollTrackerInstance = it }
    override val compoundButtonTracker: CompoundButtonTracker
        get() = compoundButtonTrackerInstance
            ?: CompoundButtonTrackerImpl(trackingObserver, screenshotHandler).also { compoundButtonTrackerInstance = it }
    override val tableReloadTracker: TableReloadTracker
        get() = tableReloadTrackerInstance
            ?: TableReloadTrackerImpl(trackingObserver, screenshotHandler).also { tableReloadTrackerInstance = it }
    override val navigationDrawerTracker: NavigationDrawerTracker
        get() = navigationDrawerTrackerInstance
            ?: NavigationDrawerTrackerImpl(trackingObserver, screenshotHandler).also { navigationDrawerTrackerInstance = it }
}
