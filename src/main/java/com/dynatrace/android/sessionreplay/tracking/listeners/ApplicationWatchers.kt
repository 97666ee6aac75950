/*
 * Starts the lifecycle watcher and then the navigation watcher with the same application, giving
 * callers a single entry point.
 */
package com.dynatrace.android.sessionreplay.tracking.listeners

import android.app.Application

internal class ApplicationWatchers(
    private val applicationLifecycleWatcher: ApplicationLifecycleWatcher,
    private val navigationWatcher: NavigationWatcher,
) {
    fun startWatch(application: Application) {
        applicationLifecycleWatcher.startWatch(application)
        navigationWatcher.startWatch(application)
    }
}
