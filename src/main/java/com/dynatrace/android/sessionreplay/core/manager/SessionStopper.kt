/*
 * Forwards the emergency flag unchanged to SessionStopHandler; the error handler passes true.
 */
package com.dynatrace.android.sessionreplay.core.manager

import com.dynatrace.android.sessionreplay.core.executor.services.SessionStopHandler

internal class SessionStopper(
    private val sessionStopHandler: SessionStopHandler
) {
    fun run(emergencyStop: Boolean) {
        sessionStopHandler.execute(emergencyStop)
    }
}
