/*
 * Turns activity start and stop callbacks into foreground and background notifications for the
 * tracking observer. A set of identity pairs tracks started activities: going from empty to one
 * entry reports foreground, and returning to empty reports background. Both events need a current
 * view in the UI state. A flag saved at the last stop suppresses both events across
 * configuration-change restarts.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers

import android.app.Activity
import com.dynatrace.android.sessionreplay.tracking.listeners.UIState
import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver
import com.dynatrace.android.sessionreplay.tracking.utils.ActivityIdentity
import java.util.Date

internal class LifecycleTracker(
    private val trackingObserver: TrackingObserver,
    private val uiState: UIState,
    private val activityIdentity: ActivityIdentity = ActivityIdentity,
) {
    /**
     * Set of activity identity pairs, so starting the same activity twice counts once.
     */
    private val appActivities = hashSetOf<Pair<String, Int>>()
    /**
     * Set by the latest stop and read by the next start, so a rotation's stop and restart emit no
     * events.
     */
    private var changingConfiguration = false

    fun onActivityStarted(activity: Activity) {
        val lastSize = appActivities.size
        appActivities.add(activityIdentity.activityInfoPair(activity))

        // Only a newly added entry counts; with {A} already present, starting A again keeps size 1
        // and reports nothing.
        if (lastSize != appActivities.size) {
            if (appActivities.size == 1 && !changingConfiguration) {
                uiState.currentView?.let {
                    trackingObserver.onForeground(Date())
                }
            }
        }
    }

    fun onActivityPaused(activity: Activity) {
        appActivities.add(activityIdentity.activityInfoPair(activity))
    }

    fun onActivityStopped(activity: Activity) {
        // Stored before the check so the following start sees the same value.
        changingConfiguration = activity.isChangingConfigurations
        appActivities.remove(activityIdentity.activityInfoPair(activity))

        if (appActivities.size == 0 && !changingConfiguration) {
            uiState.currentView?.let {
                trackingObserver.onBackground(Date())
            }
        }
    }
}
