/*
 * Contract for turning a session's state configuration into the string parameter reported to the
 * agent, given the kind of notification asking for it.
 */
package com.dynatrace.android.sessionreplay.core.manager

import com.dynatrace.android.sessionreplay.core.manager.model.SessionStateConfiguration

/**
 * Works out the session replay parameter the agent reports for a session.
 */
internal interface SrParamCalculator {
    enum class NotificationType {
        NEW_SESSION,
        STATUS_CHANGED
    }

    fun calculate(notificationType: NotificationType, sessionStateConfiguration: SessionStateConfiguration): String
}
