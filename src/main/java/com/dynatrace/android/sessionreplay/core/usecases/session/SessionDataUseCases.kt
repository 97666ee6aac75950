/*
 * Session use cases keyed by visit id. Most are one-call wrappers on SessionRepository. Three
 * reach across repositories: moving a session to a new visit id, deleting one session with its
 * rows, and deleting all sessions. None of them checks a repository result, so every step runs
 * whatever the step before it reported. Screenshot files are never touched here; callers run
 * PurgeScreenshotsUseCase afterwards when they want those files freed.
 */
package com.dynatrace.android.sessionreplay.core.usecases.session

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoParams
import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoResult
import com.dynatrace.android.sessionreplay.data.repositories.DataJobRepository
import com.dynatrace.android.sessionreplay.data.repositories.EventRepository
import com.dynatrace.android.sessionreplay.data.repositories.LogRepository
import com.dynatrace.android.sessionreplay.data.repositories.ScreenshotJobRepository
import com.dynatrace.android.sessionreplay.data.repositories.SelfMonitoringRepository
import com.dynatrace.android.sessionreplay.data.repositories.SessionImageRepository
import com.dynatrace.android.sessionreplay.data.repositories.SessionRepository
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.Session
import com.dynatrace.android.sessionreplay.model.SessionState

internal class SaveSessionUseCase(private val sessionRepository: SessionRepository) :
    UseCase<Session, Result<Unit, DataError>> {
    override fun start(params: Session) = sessionRepository.save(params)
}

internal class GetSessionUseCase(private val sessionRepository: SessionRepository) :
    UseCase<String, Result<Session, DataError>> {
    override fun start(params: String) = sessionRepository.get(params)
}

internal class GetAllSessionsUseCase(private val sessionRepository: SessionRepository) :
    UseCaseNoParams<List<Session>> {
    /**
     * The sessions come back directly, with no error case; an empty store gives an empty list.
     */
    override fun start() = sessionRepository.getAll()
}

internal class SetSessionPartiallySentUseCase(private val sessionRepository: SessionRepository) :
    UseCaseNoResult<String> {
    override fun start(params: String) {
        // The parameter is the visit id whose session is marked.
        sessionRepository.setPartiallySent(params)
    }
}

internal class SetSessionCrashedUseCase(private val sessionRepository: SessionRepository) :
    UseCaseNoResult<String> {
    override fun start(params: String) {
        sessionRepository.setCrashed(params)
    }
}

internal class UpdateSessionLastEventTimeUseCase(private val sessionRepository: SessionRepository) :
    UseCaseNoResult<UpdateSessionLastEventTimeUseCase.Params> {
    override fun start(params: Params) {
        // The timestamp is stored as given; RefreshSessionEndTimeUseCase computes it from the
        // session's events.
        sessionRepository.setLastEventTimestamp(params.visitId, params.lastEventTimestamp)
    }

    data class Params(val visitId: String, val lastEventTimestamp: Long) : UseCase.Params()
}

internal class UpdateSessionStateUseCase(private val sessionRepository: SessionRepository) :
    UseCaseNoResult<UpdateSessionStateUseCase.Params> {
    override fun start(params: Params) {
        sessionRepository.setState(params.visitId, params.sessionState)
    }

    data class Params(val visitId: String, val sessionState: SessionState) : UseCase.Params()
}

/**
 * Moves a session, with its events and logs, to a new visit id.
 */
internal class UpdateSessionVisitIdUseCase(
    private val sessionRepository: SessionRepository,
    private val eventRepository: EventRepository,
    private val logRepository: LogRepository,
) : UseCaseNoResult<UpdateSessionVisitIdUseCase.Params> {
    override fun start(params: Params) {
        // Only the session, its events and its logs are updated by this use case. Other per-visit
        // rows, such as jobs, session images and self monitoring, are not touched here.
        sessionRepository.setVisitId(params.oldVisitId, params.newVisitId)
        eventRepository.updateVisitId(params.oldVisitId, params.newVisitId)
        logRepository.updateVisitId(params.oldVisitId, params.newVisitId)
    }

    data class Params(val oldVisitId: String, val newVisitId: String) : UseCase.Params()
}

/**
 * Removes a session and everything stored for it, but not its screenshot files, which other
 * sessions may share.
 */
internal class DeleteSessionUseCase(
    private val sessionRepository: SessionRepository,
    private val eventRepository: EventRepository,
    private val logRepository: LogRepository,
    private val dataJobRepository: DataJobRepository,
    private val screenshotJobRepository: ScreenshotJobRepository,
    private val sessionImageRepository: SessionImageRepository,
    private val selfMonitoringRepository: SelfMonitoringRepository,
) : UseCaseNoResult<String> {
    override fun start(params: String) {
        // All per-visit rows are removed before the session row, so the session is deleted last.
        eventRepository.deleteByVisitId(params)
        logRepository.deleteByVisitId(params)
        // Every data job and screenshot job of the visit is deleted by its own id; when the visit
        // has none, the loops do nothing.
        dataJobRepository.getByVisitId(params).forEach { dataJobRepository.delete(it.id) }
        screenshotJobRepository.getByVisitId(params).forEach { screenshotJobRepository.delete(it.id) }
        // Only the visit's md5 records are removed here. CleanSessionUseCase runs the screenshot
        // purge after this use case.
        sessionImageRepository.deleteByVisitId(params)
        selfMonitoringRepository.deleteByVisitId(params)
        sessionRepository.delete(params)
    }
}

/**
 * Clears sessions, events, logs and session images for all visits. Data jobs, screenshot jobs and
 * self monitoring are left to DeleteAllSyncDataUseCase and CleanSelfMonitoringUseCase.
 */
internal class DeleteAllSessionsUseCase(
    private val sessionRepository: SessionRepository,
    private val eventRepository: EventRepository,
    private val logRepository: LogRepository,
    private val sessionImageRepository: SessionImageRepository,
) : UseCaseNoParams<Unit> {
    override fun start() {
        eventRepository.deleteAll()
        logRepository.deleteAll()
        sessionImageRepository.deleteAll()
        // As in the per-visit delete, the session rows go last.
        sessionRepository.deleteAll()
    }
}
