/*
 * Dispatches a task by its type. Each branch gets a use case from the data-access or complex
 * factory and starts it with the task's params, cast to that use case's params type. Stored-data
 * and configuration writes come from the data-access factory; tracking and flows come from the
 * complex one. Nothing is returned; results stay inside the use cases.
 */
package com.dynatrace.android.sessionreplay.core.executor

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.injection.ComplexUseCaseFactory
import com.dynatrace.android.sessionreplay.core.injection.DataAccessUseCaseFactory
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.configuration.SaveAgentConfigurationUseCase
import com.dynatrace.android.sessionreplay.core.usecases.configuration.SaveServerConfigurationUseCase
import com.dynatrace.android.sessionreplay.core.usecases.configuration.SaveServerIdUseCase
import com.dynatrace.android.sessionreplay.core.usecases.configuration.SaveTransmissionModeUseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.TrackEventUseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.TrackRageTapUseCase
import com.dynatrace.android.sessionreplay.core.usecases.flow.StopFlow
import com.dynatrace.android.sessionreplay.core.usecases.log.SaveLogUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.UpdateSessionStateUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.UpdateSessionVisitIdUseCase
import com.dynatrace.android.sessionreplay.model.Session

/**
 * Builds the use case of each task's type from the factories and starts it with the task's params.
 * The reset task changes only the queue's own state, so there is nothing to run for it here.
 */
internal class TaskExecutorImpl(
    private val dataAccessUseCaseFactory: DataAccessUseCaseFactory,
    private val complexUseCaseFactory: ComplexUseCaseFactory,
) : TaskExecutor {

    override fun execute(task: Task) {
        // Each branch casts params to its use case's type without a check, so params of the wrong
        // class make the cast throw.
        val params = task.params
        when (task.type) {
            // Only logs; no factory is asked, so this type never reaches a use case.
            TaskType.RESET_EMERGENCY_STOP_STATUS -> DTLogger.info("Emergency stop status reset")
            TaskType.TRACK_EVENT ->
                complexUseCaseFactory.getTrackEventUseCase().start(params as TrackEventUseCase.Params)
            TaskType.TRACK_RAGE_TAP ->
                complexUseCaseFactory.getTrackRageTapUseCase().start(params as TrackRageTapUseCase.Params)
            // The data-access factory builds a new use case on every call, so no instance is
            // shared between tasks.
            TaskType.SAVE_LOG ->
                dataAccessUseCaseFactory.getSaveLogUseCase().start(params as SaveLogUseCase.Params)
            TaskType.SAVE_SERVER_ID ->
                dataAccessUseCaseFactory.getSaveServerIdUseCase().start(params as SaveServerIdUseCase.Params)
            // Configuration saves go through the data-access factory, whose use cases all share
            // one configuration controller.
            TaskType.SAVE_AGENT_CONFIG ->
                dataAccessUseCaseFactory.getSaveAgentConfigurationUseCase()
                    .start(params as SaveAgentConfigurationUseCase.Params)
            TaskType.SAVE_SERVER_CONFIG ->
                dataAccessUseCaseFactory.getSaveServerConfigurationUseCase()
                    .start(params as SaveServerConfigurationUseCase.Params)
            TaskType.SAVE_TRANSMISSION_MODE ->
                dataAccessUseCaseFactory.getSaveTransmissionModeUseCase()
                    .start(params as SaveTransmissionModeUseCase.Params)
            TaskType.UPDATE_VISIT_ID ->
                dataAccessUseCaseFactory.getUpdateSessionVisitIdUseCase()
                    .start(params as UpdateSessionVisitIdUseCase.Params)
            TaskType.UPDATE_SESSION_STATE ->
                dataAccessUseCaseFactory.getUpdateSessionStateUseCase()
                    .start(params as UpdateSessionStateUseCase.Params)
            // The new-session flow takes the Session itself as params rather than a Params
            // wrapper.
            TaskType.FLOW_NEW_SESSION -> complexUseCaseFactory.getNewSessionFlow().start(params as Session)
            // This is the only nullable cast, so a scheduler task may carry no params; every other
            // non-null cast throws on null.
            TaskType.FLOW_SCHEDULER -> complexUseCaseFactory.getSchedulerFlow().start(params as String?)
            // Needs a non-null String; null params fail this cast.
            TaskType.FLOW_CRASH -> complexUseCaseFactory.getCrashFlow().start(params as String)
            // Params are not read here; the flow always receives EmptyParams, so any value the
            // task carries is dropped.
            TaskType.FLOW_APP_BACKGROUNDED -> complexUseCaseFactory.getAppBackgroundedFlow().start(UseCase.EmptyParams)
            TaskType.FLOW_STOP -> complexUseCaseFactory.getStopFlow().start(params as StopFlow.Params)
        }
    }
}
