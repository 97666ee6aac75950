/*
 * Listens for the close-system-dialogs broadcast and turns its reason extra into HOME or RECENTS
 * navigation events on the navigation tracker. startWatch registers at most one receiver. On newer
 * platform versions it marks the receiver as not exported. Broadcasts with a missing or unknown
 * reason are ignored.
 */
package com.dynatrace.android.sessionreplay.tracking.listeners

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.dynatrace.android.sessionreplay.tracking.trackers.NavigationTracker
import com.dynatrace.android.sessionreplay.tracking.trackers.TrackerFactory

internal class NavigationWatcher(private val trackerFactory: TrackerFactory) {
    private var receiver: NavigationReceiver? = null
    /**
     * Only this action is delivered to the receiver.
     */
    private val filter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)

    fun startWatch(context: Context) {
        if (receiver == null) {
            receiver = NavigationReceiver(trackerFactory)
            // From API 33 onward an exported or not-exported flag is passed at registration; older
            // versions use the overload without flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            else context.registerReceiver(receiver, filter)
        }
    }

    /**
     * Unregisters the receiver, but the field is not cleared, so a later startWatch will not
     * register it again.
     */
    fun stopWatchForTesting(context: Context) {
        context.unregisterReceiver(receiver)
    }

    private class NavigationReceiver(val trackerFactory: TrackerFactory) : BroadcastReceiver() {
        override fun onReceive(
            context: Context?,
            intent: Intent,
        ) {
            // The action is checked again even though the filter already limits delivery to this
            // action.
            if (intent.action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
                val systemDialogReason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY)
                // Only the home and recent-apps reasons produce an event, and when the navigation
                // tracker is null nothing is recorded.
                if (systemDialogReason != null) {
                    if (systemDialogReason == SYSTEM_DIALOG_REASON_HOME_KEY) {
                        trackerFactory.navigationTracker?.trackNavigationEvent(NavigationTracker.NavigationType.HOME)
                    } else if (systemDialogReason == SYSTEM_DIALOG_REASON_RECENT_APPS) {
                        trackerFactory.navigationTracker?.trackNavigationEvent(NavigationTracker.NavigationType.RECENTS)
                    }
                }
            }
        }

        private companion object {
            private const val SYSTEM_DIALOG_REASON_KEY = "reason"
            private const val SYSTEM_DIALOG_REASON_HOME_KEY = "homekey"
            private const val SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps"
        }
    }
}
