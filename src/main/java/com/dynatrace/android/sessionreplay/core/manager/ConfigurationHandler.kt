/*
 * Declares the operations that start a replay session, track its visit id, persist the server id
 * and server configuration, and derive a session state and a parameter string from privacy and
 * replay settings.
 */
package com.dynatrace.android.sessionreplay.core.manager

import com.dynatrace.android.agent.conf.ServerConfiguration
import com.dynatrace.android.sessionreplay.core.manager.model.ReplayServerConfig
import com.dynatrace.android.sessionreplay.core.manager.model.SessionStateConfiguration
import com.dynatrace.android.sessionreplay.model.SessionState

internal interface ConfigurationHandler {
    fun startSession(visitorId: Long, sessionId: Int, sequenceNumber: Int?)
    fun updateCurrentSessionState(sessionState: SessionState)
    fun calculateSessionState(sessionStateConfig: SessionStateConfiguration): SessionState
    fun isCurrentSession(rumSession: com.dynatrace.android.agent.data.Session): Boolean
    fun updateVisitId(visitorId: Long, sessionId: Int, sequenceNumber: Int?)
    fun updateServerId(serverId: Int)
    fun updateServerConfiguration(replayServerConfig: ReplayServerConfig)
    /**
     * Returns nothing directly; the implementation delivers the state configuration and the
     * computed string together through onFinish.
     */
    fun calculateSrParameter(
        notificationType: SrParamCalculator.NotificationType,
        serverConfiguration: ServerConfiguration,
        rumSession: com.dynatrace.android.agent.data.Session,
        onFinish: (SessionStateConfiguration, String) -> Unit
    )

}
