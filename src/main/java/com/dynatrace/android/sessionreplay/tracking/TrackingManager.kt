/*
 * Process-wide entry point that exposes placeholder APIs until init, then swaps in the real ones
 * built by TrackingInjection and starts the application watchers. subscribe and unsubscribe only
 * log an error before init; after init they attach or detach the tracking observer.
 */
package com.dynatrace.android.sessionreplay.tracking

import android.app.Application
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver

internal object TrackingManager {

    private var initialized = false
    /**
     * Callers reading this before init get the inert placeholder rather than null.
     */
    var trackingApi: TrackingApi = UninitializedTrackingApiImpl()
        private set
    var interceptionApi: InterceptionApi = UninitializedInterceptionApiImpl()
        private set
    val configurationApi = ConfigurationApi()

    /**
     * The flag is set last, so if startWatch throws, a later call runs again, but
     * TrackingInjection.init will reuse the graph already built.
     */
    fun init(application: Application) {
        if (initialized) {
            return
        }
        TrackingInjection.init(trackingConfiguration = configurationApi.trackingConfiguration)
        trackingApi = TrackingInjection.get().trackingApi
        interceptionApi = TrackingInjection.get().interceptionApi
        TrackingInjection.get().applicationWatchers.startWatch(application)
        initialized = true
    }

    fun subscribe(observer: TrackingObserver) {
        if (!initialized) {
            DTLogger.error("TrackingManager not initialized.")
            return
        }
        TrackingInjection.setTrackingEnabled(observer)
        DTLogger.info("Tracking layer connected")
    }

    fun unsubscribe() {
        if (!initialized) {
            DTLogger.error("TrackingManager not initialized.")
            return
        }
        TrackingInjection.setTrackingDisabled()
        DTLogger.info("Tracking layer disconnected")
    }
}
