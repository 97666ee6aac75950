/*
 * Delegates to a SessionStateCalculator and returns the name of the resulting SessionState
 * constant.
 */
package com.dynatrace.android.sessionreplay.core.manager

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.manager.model.SessionStateConfiguration

/**
 * The parameter is the name of the state the session is recorded in, e.g. FULL or RECORDING.
 */
internal class SrParamCalculatorImpl(
    private val sessionStateCalculator: SessionStateCalculator = SessionStateCalculatorImpl(),
) : SrParamCalculator {
    override fun calculate(
        notificationType: SrParamCalculator.NotificationType,
        sessionStateConfiguration: SessionStateConfiguration
    ): String {
        val state = sessionStateCalculator.calculate(sessionStateConfiguration)
        // The notification type is only logged, so a new session and a status change with the same
        // configuration give the same parameter.
        DTLogger.config("SR parameter on $notificationType: $state")
        return state.name
    }
}
