/*
 * Session flows built from the data use cases. Cleaning removes rows first and purges screenshot
 * files afterwards, so the purge no longer sees the removed ids as active.
 * ProcessOldSessionsUseCase chains three steps in a fixed order: rebuild every session's last
 * event time from its events, drop invalid sessions, then turn the remaining sessions into sync
 * jobs. Events are deleted only once jobs have been created from them. In
 * ProcessAllSessionsUseCase the String parameter names the current visit, which is left alone.
 */
package com.dynatrace.android.sessionreplay.core.usecases.session

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.configuration.AppConfiguration
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoParams
import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoResult
import com.dynatrace.android.sessionreplay.core.usecases.event.DeleteEventsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.GetAllEventsByVisitIdUseCase
import com.dynatrace.android.sessionreplay.core.usecases.purge.PurgeScreenshotsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.selfmonitoring.CleanSelfMonitoringUseCase
import com.dynatrace.android.sessionreplay.core.usecases.syncjob.CreateSyncJobsUseCase
import com.dynatrace.android.sessionreplay.core.utils.TimeHelper
import com.dynatrace.android.sessionreplay.model.Durable
import com.dynatrace.android.sessionreplay.model.Event
import com.dynatrace.android.sessionreplay.model.Session
import com.dynatrace.android.sessionreplay.model.SessionState

/**
 * Removes a session and what it stored, then the screenshots nothing refers to any more.
 */
internal class CleanSessionUseCase(
    private val deleteSessionUseCase: DeleteSessionUseCase,
    private val purgeScreenshotsUseCase: PurgeScreenshotsUseCase,
) : UseCaseNoResult<String> {
    override fun start(params: String) {
        DTLogger.db("Cleaning session $params")
        deleteSessionUseCase.start(params)
        // The purge runs after the delete so that the deleted session's screenshot ids no longer
        // count as active.
        purgeScreenshotsUseCase.start()
    }
}

/**
 * Deletes all sessions with their rows, then frees unreferenced screenshots, then clears all self
 * monitoring data. Data jobs and screenshot jobs are not deleted by this use case.
 */
internal class CleanAllDataUseCase(
    private val deleteAllSessionsUseCase: DeleteAllSessionsUseCase,
    private val purgeScreenshotsUseCase: PurgeScreenshotsUseCase,
    private val cleanSelfMonitoringUseCase: CleanSelfMonitoringUseCase,
) : UseCaseNoParams<Unit> {
    override fun start() {
        deleteAllSessionsUseCase.start()
        purgeScreenshotsUseCase.start()
        cleanSelfMonitoringUseCase.start()
    }
}

/**
 * True when the session's last event is older than the long retention time, null when the
 * session has no known last event.
 */
internal class CheckSessionExpiredUseCase(
    private val timeHelper: TimeHelper,
    private val appConfiguration: AppConfiguration,
) : UseCase<Session, Boolean?> {
    /**
     * A null lastEventTimestamp skips the time check entirely. longRetentionTime is read from
     * AppConfiguration on every call.
     */
    override fun start(params: Session): Boolean? =
        params.lastEventTimestamp?.let { timeHelper.isPast(it, appConfiguration.longRetentionTime) }
}

/**
 * Stores as the session's last event time the end of its latest event.
 */
internal class RefreshSessionEndTimeUseCase(
    private val getAllEventsByVisitIdUseCase: GetAllEventsByVisitIdUseCase,
    private val updateSessionLastEventTimeUseCase: UpdateSessionLastEventTimeUseCase,
) : UseCaseNoResult<String> {
    override fun start(params: String) {
        // Each event contributes its end time when it is Durable and its start time otherwise, and
        // the largest value wins. Example: a plain event at 100 and a Durable one from 50 to 180
        // give 180. With no events the function returns early and the stored time is kept.
        val end = getAllEventsByVisitIdUseCase.start(params)
            .maxOfOrNull { event -> (if (event is Durable) event.endTime else event.startTime).time }
            ?: return
        updateSessionLastEventTimeUseCase.start(UpdateSessionLastEventTimeUseCase.Params(params, end))
    }
}

internal class RefreshAllSessionsEndTimeUseCase(
    private val getAllSessionsUseCase: GetAllSessionsUseCase,
    private val refreshSessionEndTimeUseCase: RefreshSessionEndTimeUseCase,
) : UseCaseNoParams<Unit> {
    override fun start() {
        // Sessions are refreshed one by one; a session with no events keeps its current time.
        getAllSessionsUseCase.start().forEach { refreshSessionEndTimeUseCase.start(it.visitId) }
    }
}

/**
 * Turns the events of every session but the current one into jobs, when the session is to be
 * sent: recorded in full, or crashed.
 */
internal class ProcessAllSessionsUseCase(
    private val getAllSessionsUseCase: GetAllSessionsUseCase,
    private val createSyncJobsUseCase: CreateSyncJobsUseCase,
    private val getAllEventsByVisitIdUseCase: GetAllEventsByVisitIdUseCase,
    private val deleteEventsUseCase: DeleteEventsUseCase,
) : UseCaseNoResult<String> {
    override fun start(params: String) {
        getAllSessionsUseCase.start()
            .filter { it.visitId != params && (it.sessionState == SessionState.FULL || it.didCrash) }
            .forEach { session ->
                val events = getAllEventsByVisitIdUseCase.start(session.visitId)
                // An empty event list skips job creation. Events are deleted only when
                // CreateSyncJobsUseCase returns true; on false they stay for a later run.
                if (events.isNotEmpty() && createSyncJobsUseCase.start(session.visitId)) {
                    deleteEventsUseCase.start(events)
                }
            }
    }
}

/**
 * Tidies the sessions of earlier runs: their end times, the invalid ones, and jobs for the rest.
 */
internal class ProcessOldSessionsUseCase(
    private val refreshAllSessionsEndTimeUseCase: RefreshAllSessionsEndTimeUseCase,
    private val removeInvalidSessionsUseCase: RemoveInvalidSessionsUseCase,
    private val processAllSessionsUseCase: ProcessAllSessionsUseCase,
) : UseCaseNoResult<String> {
    override fun start(params: String) {
        // Order matters: end times are refreshed before removeInvalidSessionsUseCase runs, and job
        // creation comes last, over whatever sessions are still stored.
        refreshAllSessionsEndTimeUseCase.start()
        removeInvalidSessionsUseCase.start(params)
        processAllSessionsUseCase.start(params)
    }
}

/**
 * Logs how many distinct screenshots the events refer to.
 */
internal class LogSessionScreenshotCountUseCase : UseCaseNoResult<List<Event>> {
    override fun start(params: List<Event>) {
        // Events without a screenshot id are ignored and repeated ids count once. Example: ids a,
        // a, null and b over four events log 2 screenshots in 4 events.
        val count = params.mapNotNull { it.screenshotId }.toSet().size
        DTLogger.info("Session has $count screenshots in ${params.size} events")
    }
}
