/*
 * Wires session replay into the agent once per process. An agent state listener forwards lifecycle
 * and configuration changes to the manager's handlers, and touch and key listeners are added to
 * the windows.
 */
package com.dynatrace.android.sessionreplay.core.manager

import android.app.Application
import com.dynatrace.android.agent.Dynatrace
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.manager.listeners.NotificationsListener
import com.dynatrace.android.sessionreplay.core.manager.listeners.ReplayOnKeyEventListener
import com.dynatrace.android.sessionreplay.core.manager.listeners.ReplayOnTouchEventListener
import com.dynatrace.android.window.WindowListeners

/**
 * Connects session replay to the agent: the agent's start and sessions drive the replay's
 * lifecycle, and the windows' touch and key events reach the tracking layer. Done once.
 */
internal object SessionReplayServiceManager {
    private var started = false

    @Synchronized
    fun start(application: Application) {
        // The flag is set before any registration and start holds the object's lock, so a repeated
        // or concurrent call returns without adding listeners a second time.
        if (started) return
        started = true
        DTLogger.info("Session replay process started for ${application.packageName}")
        Dynatrace.registerAgentStateListener(
            NotificationsListener(SessionReplayManager.lifecycleHandler, SessionReplayManager.configHandler)
        )
        WindowListeners.addOnTouchEventListener(ReplayOnTouchEventListener())
        WindowListeners.addOnKeyEventListener(ReplayOnKeyEventListener())
    }
}
