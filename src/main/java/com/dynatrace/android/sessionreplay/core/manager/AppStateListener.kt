/*
 * Implements the lifecycle listener: onForeground does nothing, and onBackground hands the
 * backgrounded flow task to SessionReplayManager's queue.
 */
package com.dynatrace.android.sessionreplay.core.manager

import com.dynatrace.android.lifecycle.appstate.ApplicationStateListener
import com.dynatrace.android.sessionreplay.core.executor.appBackgroundedFlowTask

/**
 * When the app goes to the background, the pending data is synced.
 */
internal class AppStateListener : ApplicationStateListener {
    override fun onForeground() {}

    override fun onBackground() {
        SessionReplayManager.enqueueTask(appBackgroundedFlowTask())
    }
}
