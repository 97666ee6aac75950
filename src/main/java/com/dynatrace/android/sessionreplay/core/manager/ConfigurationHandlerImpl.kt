/*
 * Turns session and server events into background work: most methods run on the ContextExecutor
 * and enqueue use-case tasks on the TaskManager, while TrackingState holds the current visit id
 * shared between calls. startSession sets that id, and updateVisitId, updateCurrentSessionState
 * and isCurrentSession read it, so they only act after a session has started. The state and
 * parameter calculations build a SessionStateConfiguration from the RUM session's privacy opt-ins
 * and the server's replay configuration, then pass it to the calculators.
 */
package com.dynatrace.android.sessionreplay.core.manager

import com.dynatrace.android.agent.conf.ReplayConfiguration
import com.dynatrace.android.agent.conf.ServerConfiguration
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.TrackingState
import com.dynatrace.android.sessionreplay.core.VisitIdHelper
import com.dynatrace.android.sessionreplay.core.executor.newSessionFlowTask
import com.dynatrace.android.sessionreplay.core.executor.resetEmergencyStopStatusTask
import com.dynatrace.android.sessionreplay.core.executor.saveServerConfigTask
import com.dynatrace.android.sessionreplay.core.executor.saveServerIdTask
import com.dynatrace.android.sessionreplay.core.executor.updateSessionStateTask
import com.dynatrace.android.sessionreplay.core.executor.updateVisitIdTask
import com.dynatrace.android.sessionreplay.core.executor.TaskManager
import com.dynatrace.android.sessionreplay.core.manager.model.DeviceResolution
import com.dynatrace.android.sessionreplay.core.manager.model.ReplayServerConfig
import com.dynatrace.android.sessionreplay.core.manager.model.SessionStateConfiguration
import com.dynatrace.android.sessionreplay.core.usecases.configuration.SaveServerConfigurationUseCase
import com.dynatrace.android.sessionreplay.core.usecases.configuration.SaveServerIdUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.UpdateSessionStateUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.UpdateSessionVisitIdUseCase
import com.dynatrace.android.sessionreplay.model.Session
import com.dynatrace.android.sessionreplay.model.SessionState
import com.dynatrace.android.sessionreplay.tracking.TrackingManager

internal class ConfigurationHandlerImpl(
    private val contextExecutor: ContextExecutor,
    private val trackingState: TrackingState,
    private val taskManager: TaskManager,
    private val deviceResolutionProvider: DeviceResolutionProvider,
    private val sessionStateConfigurationBuilder: SessionStateConfiguration.Builder,
    private val sessionStateCalculator: SessionStateCalculator,
    private val srParamCalculator: SrParamCalculator
) : ConfigurationHandler {

    // region public methods

    override fun startSession(visitorId: Long, sessionId: Int, sequenceNumber: Int?) {
        // The emergency-stop reset is enqueued before the new-session task, so the reset is queued
        // ahead of the new session's work.
        contextExecutor.execute { context ->
            taskManager.enqueueTask(context, resetEmergencyStopStatusTask())
            val deviceResolution = deviceResolutionProvider.getDeviceResolution(context)
            // Building the session also stores its visit id in TrackingState as a side effect.
            val currentSession =
                createNewSession(visitorId, sessionId, deviceResolution, sequenceNumber)
            taskManager.enqueueTask(context, newSessionFlowTask(currentSession))
            TrackingManager.trackingApi.trackGenericEvent("GENERIC_START_SESSION", false)
        }
    }

    /**
     * Rebuilds the visit id from the RUM session's three identifiers and compares it with the
     * stored one; this is false while no visit id is stored.
     */
    override fun isCurrentSession(rumSession: com.dynatrace.android.agent.data.Session): Boolean {
        val visitId = VisitIdHelper(
            rumSession.visitorId,
            rumSession.sessionId,
            rumSession.sequenceNumber
        ).visitId
        return visitId == trackingState.getCurrentVisitId()
    }

    override fun updateCurrentSessionState(sessionState: SessionState) {
        contextExecutor.execute { context ->
            val visitId = trackingState.getCurrentVisitId()
            // With no session started yet, the state update is dropped silently rather than
            // queued.
            if (visitId != null) {
                taskManager.enqueueTask(
                    context,
                    updateSessionStateTask(UpdateSessionStateUseCase.Params(visitId, sessionState))
                )
            }
        }
    }

    override fun calculateSessionState(sessionStateConfig: SessionStateConfiguration) =
        sessionStateCalculator.calculate(sessionStateConfig)

    override fun updateVisitId(visitorId: Long, sessionId: Int, sequenceNumber: Int?) {
        val visitId = VisitIdHelper(visitorId, sessionId, sequenceNumber).visitId
        // Nothing happens unless a session already exists; `it` is the old visit id, so the task
        // maps the old id to the new one.
        trackingState.getCurrentVisitId()?.let {
            DTLogger.info("Update new session with visit id $visitId")
            contextExecutor.execute { context ->
                taskManager.enqueueTask(
                    context,
                    updateVisitIdTask(UpdateSessionVisitIdUseCase.Params(it, visitId))
                )
                // The stored id is replaced only after the task is enqueued, and only on the
                // executor, so until then callers on other threads still see the old id.
                trackingState.setCurrentVisitId(visitId)
            }
        }
    }

    override fun updateServerId(serverId: Int) {
        contextExecutor.execute { context ->
            taskManager.enqueueTask(
                context,
                saveServerIdTask(SaveServerIdUseCase.Params(serverId))
            )
        }
    }

    override fun updateServerConfiguration(replayServerConfig: ReplayServerConfig) {
        // Both flags are applied to the manager at once on the calling thread, while saving the
        // full configuration is deferred to the executor.
        SessionReplayManager.setPixelCopyEnabled(replayServerConfig.pixelCopyEnabled)
        SessionReplayManager.setColorMasking(replayServerConfig.colorMaskingEnabled)
        contextExecutor.execute { context ->
            taskManager.enqueueTask(
                context,
                saveServerConfigTask(
                    SaveServerConfigurationUseCase.Params(
                        replayServerConfig.serverId,
                        replayServerConfig.retentionTimeInMinutes,
                        replayServerConfig.maxBeaconSizeKb,
                        replayServerConfig.dataProtocolVersion,
                        replayServerConfig.selfMonitoring.selfmonitoring,
                        replayServerConfig.pixelCopyEnabled,
                        replayServerConfig.colorMaskingEnabled
                    )
                )
            )
        }
    }

    override fun calculateSrParameter(
        notificationType: SrParamCalculator.NotificationType,
        serverConfiguration: ServerConfiguration,
        rumSession: com.dynatrace.android.agent.data.Session,
        onFinish: (SessionStateConfiguration, String) -> Unit
    ) {
        // Throws if the server configuration has no replay configuration, so callers must pass one
        // that has it.
        val replayConfiguration =
            serverConfiguration.replayConfiguration!!
        val stateConfig = generateSessionStateConfig(rumSession, replayConfiguration)
        // The same state configuration feeds both the parameter calculation and the callback, so
        // the caller gets the exact inputs behind the returned string.
        onFinish(stateConfig, srParamCalculator.calculate(notificationType, stateConfig))
    }

    // endregion
    // region private methods

    private fun generateSessionStateConfig(
        rumSession: com.dynatrace.android.agent.data.Session,
        replayConfig: ReplayConfiguration
    ) = sessionStateConfigurationBuilder
        .withCrashReportingOptIn(rumSession.privacyRules.privacySettings.isCrashReportingOptedIn)
        .withCrashOptIn(rumSession.privacyRules.privacySettings.isCrashReplayOptedIn)
        .withScreenRecordOptIn(rumSession.privacyRules.privacySettings.isScreenRecordOptedIn)
        .withFullSessionConfigReceived(replayConfig.fullSessionConfigReceived)
        .withCapture(replayConfig.isCaptureOn)
        .withCrashEnabled(replayConfig.crashesEnabled)
        .withTrafficControlPercentage(replayConfig.trafficControlPercentage).build()

    /**
     * Creates a session in RECORDING state with the device's height and width, and sets it as
     * current in TrackingState before returning it.
     */
    private fun createNewSession(
        visitorId: Long,
        sessionId: Int,
        resolution: DeviceResolution,
        sequenceNumber: Int?
    ): Session {
        val helper = VisitIdHelper(visitorId, sessionId, sequenceNumber)
        val currentSession = Session(
            helper.strVisitorId,
            helper.visitId,
            resolution.height,
            resolution.width,
            false,
            false,
            state = SessionState.RECORDING
        )
        trackingState.setCurrentVisitId(currentSession.visitId)
        DTLogger.info("Starting new session with visit id: ${currentSession.visitId}")
        return currentSession
    }
    // endregion
}
