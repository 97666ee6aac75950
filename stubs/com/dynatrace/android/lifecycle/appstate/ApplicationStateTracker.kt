/*
 * Stand-in for the monitoring agent's lifecycle library (not served): counts the started
 * activities and tells its listeners when the app comes to the foreground or goes to the background.
 */
package com.dynatrace.android.lifecycle.appstate

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dynatrace.android.lifecycle.callback.ActivityComponentIdentifier

class ApplicationStateTracker(
    private val identifier: ActivityComponentIdentifier
) : Application.ActivityLifecycleCallbacks {

    private val listeners = mutableListOf<ApplicationStateListener>()
    private val started = mutableSetOf<String>()

    fun registerAppStateListener(listener: ApplicationStateListener) {
        listeners.add(listener)
    }

    override fun onActivityStarted(activity: Activity) {
        if (started.add(identifier.identify(activity)) && started.size == 1) {
            listeners.forEach { it.onForeground() }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (started.remove(identifier.identify(activity)) && started.isEmpty() &&
            !activity.isChangingConfigurations
        ) {
            listeners.forEach { it.onBackground() }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
