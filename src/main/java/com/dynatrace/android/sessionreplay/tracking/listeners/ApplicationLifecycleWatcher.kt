/*
 * Registers a single ApplicationCallback with the application so that activity lifecycle events
 * reach the trackers, the interceptors and UIState. Repeated calls to startWatch have no further
 * effect.
 */
package com.dynatrace.android.sessionreplay.tracking.listeners

import android.app.Application
import com.dynatrace.android.sessionreplay.tracking.interceptors.InterceptorFactory
import com.dynatrace.android.sessionreplay.tracking.trackers.TrackerFactory

internal class ApplicationLifecycleWatcher(
    private val trackerFactory: TrackerFactory,
    private val uiState: UIState,
    private val interceptorFactory: InterceptorFactory,
) {
    private var applicationCallback: ApplicationCallback? = null

    fun startWatch(application: Application) {
        // The null check prevents a second registration, which would deliver every lifecycle event
        // twice.
        if (applicationCallback == null) {
            applicationCallback = ApplicationCallback(trackerFactory, uiState, interceptorFactory)
            application.registerActivityLifecycleCallbacks(applicationCallback)
        }
    }

}
