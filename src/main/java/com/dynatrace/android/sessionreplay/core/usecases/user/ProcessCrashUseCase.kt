/*
 * Decides what happens to a visit's stored data after a crash. The session is looked up first, and
 * a session still in RECORDING state is cleaned instead of kept. Any other session is marked
 * crashed, purged first when its state is TRIM_CRASH, has its end time refreshed, and has its
 * screenshot count logged from its events. The events then go to createSyncJobsUseCase and are
 * deleted only when that call returns true, so a failed job creation leaves them stored.
 */
package com.dynatrace.android.sessionreplay.core.usecases.user

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoResult
import com.dynatrace.android.sessionreplay.core.usecases.event.DeleteEventsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.GetAllEventsByVisitIdUseCase
import com.dynatrace.android.sessionreplay.core.usecases.purge.PurgeSessionUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.CleanSessionUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.GetSessionUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.LogSessionScreenshotCountUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.RefreshSessionEndTimeUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.SetSessionCrashedUseCase
import com.dynatrace.android.sessionreplay.core.usecases.syncjob.CreateSyncJobsUseCase
import com.dynatrace.android.sessionreplay.model.SessionState

/**
 * After a crash the session is kept to be sent when it may be: a full or crash session whole, a
 * trim-crash session only its last moments. A session only recorded locally is dropped.
 */
internal class ProcessCrashUseCase(
    private val purgeSessionUseCase: PurgeSessionUseCase,
    private val createSyncJobsUseCase: CreateSyncJobsUseCase,
    private val getSessionUseCase: GetSessionUseCase,
    private val cleanSessionUseCase: CleanSessionUseCase,
    private val deleteEventsUseCase: DeleteEventsUseCase,
    private val setSessionCrashedUseCase: SetSessionCrashedUseCase,
    private val refreshSessionEndTimeUseCase: RefreshSessionEndTimeUseCase,
    private val getAllEventsByVisitIdUseCase: GetAllEventsByVisitIdUseCase,
    private val logSessionScreenshotCountUseCase: LogSessionScreenshotCountUseCase,
) : UseCaseNoResult<String> {

    override fun start(params: String) {
        // A failed lookup or a missing session returns here with no side effects.
        val session = getSessionUseCase.start(params).getOrNull() ?: return
        // RECORDING means the session was not meant to be sent, so it is cleaned and none of the
        // crash steps below run.
        if (session.sessionState == SessionState.RECORDING) {
            DTLogger.info("Crashed session $params was not to be sent, cleaning it")
            cleanSessionUseCase.start(params)
            return
        }
        setSessionCrashedUseCase.start(params)
        // purgeSessionUseCase runs only for TRIM_CRASH, and every other remaining state goes
        // straight on to refreshing the end time.
        if (session.sessionState == SessionState.TRIM_CRASH) {
            purgeSessionUseCase.start(params)
        }
        refreshSessionEndTimeUseCase.start(params)
        // Events are read after the purge and the refresh, so the list and the logged screenshot
        // count reflect whatever the purge left.
        val events = getAllEventsByVisitIdUseCase.start(params)
        logSessionScreenshotCountUseCase.start(events)
        // With no events, no sync job is requested. The delete also needs createSyncJobsUseCase to
        // return true, so events are removed only after jobs were created for them.
        if (events.isNotEmpty() && createSyncJobsUseCase.start(params)) {
            deleteEventsUseCase.start(events)
        }
    }
}
