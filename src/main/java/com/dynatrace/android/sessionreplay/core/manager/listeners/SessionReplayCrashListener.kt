/*
 * Forwards the agent's crash callback to the CrashHandler; the crashed thread and the throwable
 * are ignored, so every crash is handled alike.
 */
package com.dynatrace.android.sessionreplay.core.manager.listeners

import com.dynatrace.android.agent.crash.CrashListener
import com.dynatrace.android.sessionreplay.core.manager.CrashHandler

/**
 * Hands the agent's crash notice to the replay's crash handler.
 */
internal class SessionReplayCrashListener(private val crashHandler: CrashHandler) : CrashListener {
    override fun onCrash(thread: Thread, throwable: Throwable) {
        crashHandler.onCrash()
    }
}
