/*
 * Factory functions that pair each TaskType with the parameter object its handler receives, so
 * callers never assemble a Task by hand. Use-case tasks carry that use case's own Params class.
 * Flow tasks carry a Session, a visit id or StopFlow.Params. Tasks with no input carry
 * UseCase.EmptyParams. TaskManagerImpl.enqueueTask later stores the Task as an Intent extra, so
 * whatever goes into params travels inside that Intent.
 */
package com.dynatrace.android.sessionreplay.core.executor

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
 * There is no input, so EmptyParams fills the params slot instead of null.
 */
internal fun resetEmergencyStopStatusTask() = Task(
    type = TaskType.RESET_EMERGENCY_STOP_STATUS,
    params = UseCase.EmptyParams
)

/**
 * Each use-case factory stores the caller's Params object as given, and only the TaskType constant
 * differs between them.
 */
internal fun trackEventTask(params: TrackEventUseCase.Params) = Task(
        type = TaskType.TRACK_EVENT,
        params = params
    )

/**
 * Unlike its neighbours, this name lacks the Task suffix, but it still returns a Task of type
 * TRACK_RAGE_TAP.
 */
internal fun trackRageTap(params: TrackRageTapUseCase.Params) = Task(
        type = TaskType.TRACK_RAGE_TAP,
        params = params
    )

internal fun saveLogTask(params: SaveLogUseCase.Params) = Task(
        type = TaskType.SAVE_LOG,
        params = params
    )

internal fun saveServerIdTask(params: SaveServerIdUseCase.Params) = Task(
        type = TaskType.SAVE_SERVER_ID,
        params = params
    )

internal fun saveAgentConfigTask(params: SaveAgentConfigurationUseCase.Params) = Task(
        type = TaskType.SAVE_AGENT_CONFIG,
        params = params
    )

internal fun saveServerConfigTask(params: SaveServerConfigurationUseCase.Params) = Task(
        type = TaskType.SAVE_SERVER_CONFIG,
        params = params
    )

internal fun saveTransmissionModeTask(params: SaveTransmissionModeUseCase.Params) = Task(
        type = TaskType.SAVE_TRANSMISSION_MODE,
        params = params
    )

internal fun updateVisitIdTask(params: UpdateSessionVisitIdUseCase.Params) = Task(
        type = TaskType.UPDATE_VISIT_ID,
        params = params
    )

internal fun updateSessionStateTask(params: UpdateSessionStateUseCase.Params) = Task(
        type = TaskType.UPDATE_SESSION_STATE,
        params = params
    )

/**
 * The whole Session is passed as params rather than a use-case Params wrapper.
 */
internal fun newSessionFlowTask(params: Session) = Task(
        type = TaskType.FLOW_NEW_SESSION,
        params = params
    )

/**
 * The visit id may be null here, so this task's params can be null, while crashFlowTask and
 * stopFlowTask require a non-null id.
 */
internal fun schedulerFlowTask(currentVisitId: String?) = Task(
        type = TaskType.FLOW_SCHEDULER,
        params = currentVisitId
    )

internal fun crashFlowTask(currentVisitId: String) = Task(
        type = TaskType.FLOW_CRASH,
        params = currentVisitId
    )

/**
 * This carries EmptyParams, like resetEmergencyStopStatusTask, because the flow needs no caller
 * input.
 */
internal fun appBackgroundedFlowTask() = Task(
        type = TaskType.FLOW_APP_BACKGROUNDED,
        params = UseCase.EmptyParams
    )

/**
 * Both arguments are bundled into one StopFlow.Params, so the stop flow receives them together.
 */
internal fun stopFlowTask(currentVisitId: String, forceClean: Boolean) = Task(
        type = TaskType.FLOW_STOP,
        params = StopFlow.Params(currentVisitId = currentVisitId, forceClean = forceClean)
    )
