/*
 * Groups the use cases run for each trigger into ordered flows: new session, periodic scheduler,
 * crash and app backgrounded. Every flow ends by syncing pending jobs, so whatever its earlier
 * steps leave pending goes out in the same run.
 */
package com.dynatrace.android.sessionreplay.core.usecases.flow

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoResult
import com.dynatrace.android.sessionreplay.core.usecases.session.ProcessOldSessionsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.RemoveInvalidSessionsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.SaveSessionUseCase
import com.dynatrace.android.sessionreplay.core.usecases.sync.SyncCurrentSessionUseCase
import com.dynatrace.android.sessionreplay.core.usecases.sync.SyncJobsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.user.ProcessCrashUseCase
import com.dynatrace.android.sessionreplay.model.Session

/**
 * A new session: the earlier ones are tidied and turned into jobs, the new one is stored, and
 * whatever is pending is sent.
 */
internal class NewSessionFlow(
    private val processOldSessionsUseCase: ProcessOldSessionsUseCase,
    private val syncJobsUseCase: SyncJobsUseCase,
    private val saveSessionUseCase: SaveSessionUseCase,
) : UseCaseNoResult<Session> {
    override fun start(params: Session) {
        // Old sessions are handled before the new one is saved, and they receive the new visit id.
        processOldSessionsUseCase.start(params.visitId)
        saveSessionUseCase.start(params)
        syncJobsUseCase.start()
    }
}

/**
 * The periodic run: invalid sessions go, pending jobs are sent, and the current visit's new events
 * are sent when it is recorded in full.
 */
internal class SchedulerFlow(
    private val removeInvalidSessionsUseCase: RemoveInvalidSessionsUseCase,
    private val syncJobsUseCase: SyncJobsUseCase,
    private val syncCurrentSessionUseCase: SyncCurrentSessionUseCase,
) : UseCaseNoResult<String?> {
    override fun start(params: String?) {
        // A null visit id becomes an empty string here, and the current-session sync below is then
        // skipped.
        removeInvalidSessionsUseCase.start(params.orEmpty())
        syncJobsUseCase.start()
        params?.let { syncCurrentSessionUseCase.start(it) }
    }
}

internal class CrashFlow(
    private val processCrashUseCase: ProcessCrashUseCase,
    private val syncJobsUseCase: SyncJobsUseCase,
) : UseCaseNoResult<String> {
    override fun start(params: String) {
        // Crash processing for the given visit id runs before the sync, within the same call.
        processCrashUseCase.start(params)
        syncJobsUseCase.start()
    }
}

internal class AppBackgroundedFlow(
    private val syncJobsUseCase: SyncJobsUseCase,
) : UseCaseNoResult<UseCase.EmptyParams> {
    /**
     * The params carry nothing; only the pending jobs are synced, and no session is processed.
     */
    override fun start(params: UseCase.EmptyParams) {
        syncJobsUseCase.start()
    }
}
