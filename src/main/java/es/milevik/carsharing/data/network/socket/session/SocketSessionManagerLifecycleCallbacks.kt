/*
 * Counts started activities from the activity lifecycle callbacks so isInBackground can tell
 * whether any screen is visible; only start and stop change the count, and the other callbacks do
 * nothing.
 */
package es.milevik.carsharing.data.network.socket.session

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Tells whether the app is in the background for the socket session: it is while none of its
 * activities is started.
 */
internal class SocketSessionManagerLifecycleCallbacks(
    sessionManager: SocketSessionManager
) : Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities between onActivityStarted and onActivityStopped; the check against zero
     * keeps a stop that arrives without its start from driving the count negative.
     */
    private var startedActivities = 0

    fun isInBackground(): Boolean = startedActivities == 0

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
    }

    override fun onActivityStopped(activity: Activity) {
        if (startedActivities > 0) startedActivities--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
