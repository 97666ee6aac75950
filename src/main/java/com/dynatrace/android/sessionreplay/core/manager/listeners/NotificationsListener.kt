/*
 * Connects agent lifecycle callbacks to session replay. Agent start launches the lifecycle
 * handler, but only after user opt-in. A new session decides whether replay may run and whether to
 * start a replay session or only update the visit. Status changes recompute replay parameters and
 * may stop recording. The last session seen is kept in currentSession, so each new-session
 * notification can be compared with the previous one. onAgentStarted has to run first: new-session
 * handling stops replay, and the server configuration and server id handlers return early, while
 * the lifecycle handler is not started.
 */
package com.dynatrace.android.sessionreplay.core.manager.listeners

import android.app.Application

import com.dynatrace.android.agent.AgentStateListener
import com.dynatrace.android.agent.conf.Configuration
import com.dynatrace.android.agent.conf.PrivacyRules
import com.dynatrace.android.agent.conf.ServerConfiguration
import com.dynatrace.android.agent.data.Session
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.EspressoIdlingResource
import com.dynatrace.android.sessionreplay.core.configuration.ConfigurationWrapper
import com.dynatrace.android.sessionreplay.core.manager.ConfigurationHandler
import com.dynatrace.android.sessionreplay.core.manager.LifecycleHandler
import com.dynatrace.android.sessionreplay.core.manager.SrParamCalculator.NotificationType.NEW_SESSION
import com.dynatrace.android.sessionreplay.core.manager.SrParamCalculator.NotificationType.STATUS_CHANGED
import com.dynatrace.android.sessionreplay.core.manager.model.ReplayServerConfig
import com.dynatrace.android.sessionreplay.core.manager.model.SelfMonitoringFlags
import com.dynatrace.android.sessionreplay.model.SessionState
import com.dynatrace.android.sessionreplay.model.SessionState.RECORDING

/**
 * Receives agent notifications and drives two collaborators: lifecycleHandler for starting,
 * recording and stopping, and configHandler for session identity, server id, configuration and
 * replay parameters.
 */
internal class NotificationsListener(
    private val lifecycleHandler: LifecycleHandler, private val configHandler: ConfigurationHandler
) : AgentStateListener {

    /**
     * Holds the last session accepted by onNewSessionStarted. It is null before the first one and
     * after onSessionStatusChanged stops replay, so the next new session always reaches
     * startSession.
     */
    private var currentSession: CurrentSession? = null

    override fun onAgentStarted(
        application: Application,
        configuration: Configuration,
        serverConfiguration: ServerConfiguration,
        privacyRules: PrivacyRules,
    ) {
        if (!configuration.userOptIn) return //without userOptIn replay can't be started

        lifecycleHandler.start(
            application = application,
            config = ConfigurationWrapper(
                configuration = configuration,
                replayConfiguration = serverConfiguration.replayConfiguration
            ),
        )
    }

    override fun onNewSessionStarted(
        serverConfiguration: ServerConfiguration,
        rumSession: Session,
        serverId: Int,
        srParameterListener: AgentStateListener.SrParameterListener
    ) {
        // The replay parameter is calculated and forwarded to the agent before any opt-in or start
        // check, so the agent gets it even when replay is refused below. The callback's first
        // argument is ignored here.
        configHandler.calculateSrParameter(NEW_SESSION, serverConfiguration, rumSession) { _, srParameter ->
            srParameterListener.onSrParameterReady(rumSession, srParameter)
        }

        val seqNumber = rumSession.sequenceNumber
        // The previous session values are captured now because currentSession is overwritten just
        // below, before the comparison in the when block.
        val currentSessionSnapshot = currentSession
        val sessionVisitId = currentSessionSnapshot?.visitorId
        val sessionId = currentSessionSnapshot?.sessionId
        val sessionSeqNum = currentSessionSnapshot?.sequenceNumber

        val crashReplayOptIn = rumSession.privacyRules.privacySettings.isCrashReplayOptedIn
        val screenRecordOptIn = rumSession.privacyRules.privacySettings.isScreenRecordOptedIn

        // Stored before the permission check, so a refused session still becomes the baseline for
        // the next notification.
        currentSession = CurrentSession(
            rumSession.visitorId,
            rumSession.sessionId,
            seqNumber,
            serverId,
            crashReplayOptIn
        )

        // Replay needs a started lifecycle handler plus opt-in. An explicit screen-record choice
        // overrides the crash-replay flag.
        if (!canStartSession(lifecycleHandler, crashReplayOptIn, screenRecordOptIn)) {
            DTLogger.info("Session can´t be created! crashReplayOptin = $crashReplayOptIn, screenRecordOptin = $screenRecordOptIn")
            // forceDelete = true here, unlike the status-change stop, which passes false.
            lifecycleHandler.stop(forceDelete = true)
            return
        }

        DTLogger.info("New session started: visitorId=${rumSession.visitorId}, sessionId=${rumSession.sessionId}, sequenceNumber=${rumSession.sequenceNumber}, serverId=$serverId")

        lifecycleHandler.record()

        // a changed visitorId or sessionId starts a new session,
        // a changed sequenceNumber only updates the visit.
        // Otherwise, nothing will happen.
        when {
            // Example: the previous visitor 5 / session 2 / seq 1 and the new 5 / 2 / 3 skip the
            // first two branches and only update the visit id. A new session 3 starts a fresh
            // session instead.
            sessionVisitId == null || sessionVisitId != rumSession.visitorId ->
                configHandler.startSession(
                    rumSession.visitorId,
                    rumSession.sessionId,
                    seqNumber
                )

            sessionId == null || sessionId != rumSession.sessionId ->
                configHandler.startSession(
                    rumSession.visitorId,
                    rumSession.sessionId,
                    seqNumber
                )

            sessionSeqNum == null || sessionSeqNum != seqNumber ->
                configHandler.updateVisitId(
                    rumSession.visitorId,
                    rumSession.sessionId,
                    seqNumber
                )
        }

        // Runs on every accepted new session, whichever branch of the when was taken.
        configHandler.updateServerId(serverId)
        // Balanced by the decrement at the end of onSessionStatusChanged, which keeps instrumented
        // tests waiting between the two notifications.
        EspressoIdlingResource.increment("New session notification for visitorId=${rumSession.visitorId}, sessionId=${rumSession.sessionId}")
    }

    override fun onServerConfigurationChanged(serverConfiguration: ServerConfiguration) {
        // Configuration arriving before the lifecycle handler starts is dropped here. It is only
        // saved through a later status change.
        if (!lifecycleHandler.isStarted()) return
        DTLogger.info("New configuration received: $serverConfiguration")
        saveServerConfiguration(serverConfiguration)
    }

    override fun onServerIdForceChanged(serverId: Int) {
        if (!lifecycleHandler.isStarted()) return
        DTLogger.info("Server id changed: $serverId")
        configHandler.updateServerId(serverId)
    }

    override fun onSessionStatusChanged(
        rumSession: Session,
        serverConfiguration: ServerConfiguration,
        srParameterListener: AgentStateListener.SrParameterListener
    ) {
        configHandler.calculateSrParameter(STATUS_CHANGED, serverConfiguration, rumSession) { sessionStateConfig, srParameter ->
            srParameterListener.onSrParameterReady(rumSession, srParameter)

            // Parameters are still reported for an outdated session, but only the current session
            // may change the saved configuration or the replay state.
            if (!configHandler.isCurrentSession(rumSession)) return@calculateSrParameter

            saveServerConfiguration(serverConfiguration)
            // The state is derived from the sessionStateConfig that calculateSrParameter passes to
            // this callback.
            val newState = configHandler.calculateSessionState(sessionStateConfig)

            if (canSessionBeRecorded(serverConfiguration, rumSession, newState))
                configHandler.updateCurrentSessionState(newState)
            else {
                DTLogger.info("Session has to be stopped! rumActive=${rumSession.isActive}, recording=${lifecycleHandler.isRecording()}, newState=$newState")
                // Clearing the session makes the next onNewSessionStarted take the startSession
                // branch.
                currentSession = null
                lifecycleHandler.stop(forceDelete = false)
            }
        }
        // Placed after calculateSrParameter returns, not inside its callback, so it runs even when
        // the callback returns early.
        EspressoIdlingResource.decrement("Session status changed for visitorId=${rumSession.visitorId}, sessionId=${rumSession.sessionId}")
    }

    /**
     * True only when capture is on, the RUM session is active, the lifecycle handler is recording
     * and newState differs from RECORDING. Any false part makes the caller stop replay.
     */
    private fun canSessionBeRecorded(serverConfiguration: ServerConfiguration, rumSession: Session, newState: SessionState) =
        serverConfiguration.isCaptureOn && rumSession.isActive && lifecycleHandler.isRecording() && newState != RECORDING

    /**
     * Copies the fields replay needs from the general and replay server configuration into one
     * ReplayServerConfig. Self-monitoring is wrapped in SelfMonitoringFlags.
     */
    private fun saveServerConfiguration(serverConfiguration: ServerConfiguration) {
        val replayConfiguration = serverConfiguration.replayConfiguration
        configHandler.updateServerConfiguration(
            ReplayServerConfig(
                serverId = serverConfiguration.serverId,
                retentionTimeInMinutes = replayConfiguration.retentionTimeInMinutes,
                maxBeaconSizeKb = serverConfiguration.maxBeaconSizeKb,
                dataProtocolVersion = replayConfiguration.protocolVersion,
                selfMonitoring = SelfMonitoringFlags(replayConfiguration.selfMonitoring),
                pixelCopyEnabled = replayConfiguration.isPixelCopyEnabled,
                colorMaskingEnabled = replayConfiguration.isColorMaskingEnabled
            )
        )
    }

    /**
     * Example: screenRecordOptIn null with crashReplayOptIn true gives true. screenRecordOptIn
     * false gives false, whatever the crash flag is. Both results also require isStarted().
     */
    private fun canStartSession(
        lifecycleHandler: LifecycleHandler,
        crashReplayOptIn: Boolean,
        screenRecordOptIn: Boolean?,
    ) = lifecycleHandler.isStarted() && (screenRecordOptIn ?: crashReplayOptIn)

    /**
     * Only visitorId, sessionId and sequenceNumber are compared in onNewSessionStarted.
     * sequenceNumber may be null, and that counts as a change.
     */
    private data class CurrentSession(
        val visitorId: Long,
        val sessionId: Int,
        val sequenceNumber: Int?,
        val serverId: Int,
        val crashReplayOptIn: Boolean
    )
}
