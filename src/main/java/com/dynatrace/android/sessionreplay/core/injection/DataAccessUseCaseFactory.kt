/*
 * Wires each data-access use case to the repository or service it needs and builds a new instance
 * on every call. The repositories are passed in once and shared by every use case built here, so
 * use cases from this factory read and write the same stores. Two image repositories are kept
 * apart. The final one backs saving, reading, clearing and the fit check. The temporary one backs
 * the Tmp getters. Beacon sending alone combines the API service with the retry manager.
 */
package com.dynatrace.android.sessionreplay.core.injection

import com.dynatrace.android.sessionreplay.core.configuration.ConfigurationController
import com.dynatrace.android.sessionreplay.core.connection.SyncDynatraceAPIService
import com.dynatrace.android.sessionreplay.core.manager.RetryManager
import com.dynatrace.android.sessionreplay.core.usecases.beacon.SendBeaconUseCase
import com.dynatrace.android.sessionreplay.core.usecases.configuration.SaveAgentConfigurationUseCase
import com.dynatrace.android.sessionreplay.core.usecases.configuration.SaveServerConfigurationUseCase
import com.dynatrace.android.sessionreplay.core.usecases.configuration.SaveServerIdUseCase
import com.dynatrace.android.sessionreplay.core.usecases.configuration.SaveTransmissionModeUseCase
import com.dynatrace.android.sessionreplay.core.usecases.datajob.DeleteAllDataJobsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.datajob.DeleteDataJobUseCase
import com.dynatrace.android.sessionreplay.core.usecases.datajob.GetSessionDataJobsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.datajob.SaveDataJobUseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.DeleteEventsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.GetAllEventsBetweenSystemTimesUseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.GetAllEventsByVisitIdUseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.GetAllEventsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.SaveEventUseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.UpdateRageTapTouchesUseCase
import com.dynatrace.android.sessionreplay.core.usecases.log.GetLogsByVisitIdUseCase
import com.dynatrace.android.sessionreplay.core.usecases.log.SaveLogUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshot.CheckImageCanFitUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshot.DeleteAllScreenshotsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshot.DeleteScreenshotUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshot.GetScreenshotUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshot.SaveScreenshotUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshotjob.DeleteAllScreenshotJobsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshotjob.DeleteScreenshotJobUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshotjob.GetAllScreenshotJobsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshotjob.GetSessionScreenshotJobsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshotjob.SaveScreenshotJobUseCase
import com.dynatrace.android.sessionreplay.core.usecases.selfmonitoring.CleanSelfMonitoringUseCase
import com.dynatrace.android.sessionreplay.core.usecases.selfmonitoring.DeleteSelfMonitoringDataUseCase
import com.dynatrace.android.sessionreplay.core.usecases.selfmonitoring.GetSessionSelfMonitoringDataUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.DeleteAllSessionsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.DeleteSessionUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.GetAllSessionsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.GetSessionUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.SaveSessionUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.SetSessionCrashedUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.SetSessionPartiallySentUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.UpdateSessionLastEventTimeUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.UpdateSessionStateUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.UpdateSessionVisitIdUseCase
import com.dynatrace.android.sessionreplay.core.usecases.sessionimage.GetSessionImagesUseCase
import com.dynatrace.android.sessionreplay.core.usecases.sessionimage.SaveSessionImageUseCase
import com.dynatrace.android.sessionreplay.data.repositories.DataJobRepository
import com.dynatrace.android.sessionreplay.data.repositories.EventRepository
import com.dynatrace.android.sessionreplay.data.repositories.ImageRepository
import com.dynatrace.android.sessionreplay.data.repositories.LogRepository
import com.dynatrace.android.sessionreplay.data.repositories.ScreenshotJobRepository
import com.dynatrace.android.sessionreplay.data.repositories.SelfMonitoringRepository
import com.dynatrace.android.sessionreplay.data.repositories.SessionImageRepository
import com.dynatrace.android.sessionreplay.data.repositories.SessionRepository

/**
 * Builds the use cases that read and write the stored data, the configuration and the server.
 */
internal class DataAccessUseCaseFactory(
    private val dataJobRepository: DataJobRepository,
    private val screenshotJobRepository: ScreenshotJobRepository,
    private val sessionImageRepository: SessionImageRepository,
    private val sessionRepository: SessionRepository,
    private val eventRepository: EventRepository,
    private val logRepository: LogRepository,
    private val finalImageRepository: ImageRepository,
    private val tmpImageRepository: ImageRepository,
    private val selfMonitoringRepository: SelfMonitoringRepository,
    private val syncDynatraceAPIService: SyncDynatraceAPIService,
    private val configurationController: ConfigurationController,
    private val retryManager: RetryManager,
) {
    // sessions
    fun getSaveSessionUseCase() = SaveSessionUseCase(sessionRepository)
    /**
     * Reads through the same session repository that the save use case writes to.
     */
    fun getGetSessionUseCase() = GetSessionUseCase(sessionRepository)
    /**
     * Gets only the session repository, with no access to events or logs.
     */
    fun getGetAllSessionsUseCase() = GetAllSessionsUseCase(sessionRepository)
    /**
     * The flag setters here each get the session repository alone and no other store.
     */
    fun getSetSessionPartiallySentUseCase() = SetSessionPartiallySentUseCase(sessionRepository)
    /**
     * Crash marking is session-only as well; it gets no event or log repository.
     */
    fun getSetSessionCrashedUseCase() = SetSessionCrashedUseCase(sessionRepository)
    fun getUpdateSessionLastEventTimeUseCase() = UpdateSessionLastEventTimeUseCase(sessionRepository)
    /**
     * The use case the task executor runs for UPDATE_SESSION_STATE tasks; each task gets a new
     * instance.
     */
    fun getUpdateSessionStateUseCase() = UpdateSessionStateUseCase(sessionRepository)
    /**
     * Gets the session, event and log repositories, so a visit id change can reach stored events
     * and logs as well as the session. The task executor runs it for UPDATE_VISIT_ID tasks.
     */
    fun getUpdateSessionVisitIdUseCase() = UpdateSessionVisitIdUseCase(sessionRepository, eventRepository, logRepository)
    /**
     * Gets seven repositories, every one except the two image stores, so deleting one session can
     * reach its events, logs, jobs, session images and self-monitoring data.
     */
    fun getDeleteSessionUseCase() = DeleteSessionUseCase(
        sessionRepository, eventRepository, logRepository, dataJobRepository,
        screenshotJobRepository, sessionImageRepository, selfMonitoringRepository
    )
    /**
     * Gets only four repositories: unlike the single delete it has no job or self-monitoring
     * repository. Those stores have their own use cases below.
     */
    fun getDeleteAllSessionsUseCase() =
        DeleteAllSessionsUseCase(sessionRepository, eventRepository, logRepository, sessionImageRepository)

    // events and logs
    fun getSaveEventUseCase() = SaveEventUseCase(eventRepository)
    /**
     * Event reads come in three forms over one repository: all events, events by visit id and
     * events between system times.
     */
    fun getGetAllEventsUseCase() = GetAllEventsUseCase(eventRepository)
    fun getGetAllEventsByVisitIdUseCase() = GetAllEventsByVisitIdUseCase(eventRepository)
    fun getGetAllEventsBetweenSystemTimesUseCase() = GetAllEventsBetweenSystemTimesUseCase(eventRepository)
    /**
     * Built from the event repository alone; the rage tap tracking task runs a use case from the
     * complex factory, not this one.
     */
    fun getUpdateRageTapTouchesUseCase() = UpdateRageTapTouchesUseCase(eventRepository)
    /**
     * Deletes through the event repository only; logs have no delete use case in this factory.
     */
    fun getDeleteEventsUseCase() = DeleteEventsUseCase(eventRepository)
    /**
     * The use case the task executor runs for SAVE_LOG tasks.
     */
    fun getSaveLogUseCase() = SaveLogUseCase(logRepository)
    /**
     * Logs are read only by visit id; there is no read-all for logs here.
     */
    fun getGetLogsByVisitIdUseCase() = GetLogsByVisitIdUseCase(logRepository)

    // jobs
    fun getSaveDataJobUseCase() = SaveDataJobUseCase(dataJobRepository)
    /**
     * Data jobs are read per session only; screenshot jobs below also have a read-all.
     */
    fun getGetSessionDataJobsUseCase() = GetSessionDataJobsUseCase(dataJobRepository)
    fun getDeleteDataJobUseCase() = DeleteDataJobUseCase(dataJobRepository)
    fun getDeleteAllDataJobsUseCase() = DeleteAllDataJobsUseCase(dataJobRepository)
    /**
     * Screenshot jobs use their own repository, kept apart from the two image repositories.
     */
    fun getSaveScreenshotJobUseCase() = SaveScreenshotJobUseCase(screenshotJobRepository)
    /**
     * Screenshot jobs can be read for all sessions or for one session, and deleted one at a time
     * or all at once.
     */
    fun getGetAllScreenshotJobsUseCase() = GetAllScreenshotJobsUseCase(screenshotJobRepository)
    fun getGetSessionScreenshotJobsUseCase() = GetSessionScreenshotJobsUseCase(screenshotJobRepository)
    fun getDeleteScreenshotJobUseCase() = DeleteScreenshotJobUseCase(screenshotJobRepository)
    fun getDeleteAllScreenshotJobsUseCase() = DeleteAllScreenshotJobsUseCase(screenshotJobRepository)
    /**
     * Session images are a third store, distinct from both screenshot repositories, and session
     * deletion above also clears it.
     */
    fun getGetSessionImagesUseCase() = GetSessionImagesUseCase(sessionImageRepository)
    /**
     * Saving and reading session images both go to the one shared repository.
     */
    fun getSaveSessionImageUseCase() = SaveSessionImageUseCase(sessionImageRepository)

    // screenshots
    fun getSaveScreenshotUseCase() = SaveScreenshotUseCase(finalImageRepository)
    /**
     * Same use case class as the one above, bound to the temporary repository instead of the final
     * one.
     */
    fun getSaveTmpScreenshotUseCase() = SaveScreenshotUseCase(tmpImageRepository)
    fun getGetScreenshotUseCase() = GetScreenshotUseCase(finalImageRepository)
    fun getGetTmpScreenshotUseCase() = GetScreenshotUseCase(tmpImageRepository)
    /**
     * Only the temporary store has a single-item delete here; the final store is only ever cleared
     * as a whole.
     */
    fun getDeleteTmpScreenshotUseCase() = DeleteScreenshotUseCase(tmpImageRepository)
    /**
     * Clears the final repository alone; the temporary repository is not passed to it.
     */
    fun getDeleteAllScreenshotsUseCase() = DeleteAllScreenshotsUseCase(finalImageRepository)
    /**
     * The fit check looks at the final repository only, not at the temporary one.
     */
    fun getCheckImageCanFitUseCase() = CheckImageCanFitUseCase(finalImageRepository)

    // self monitoring
    fun getGetSessionSelfMonitoringDataUseCase() = GetSessionSelfMonitoringDataUseCase(selfMonitoringRepository)
    /**
     * Delete and clean are two separate use cases over the same self-monitoring repository.
     */
    fun getDeleteSelfMonitoringDataUseCase() = DeleteSelfMonitoringDataUseCase(selfMonitoringRepository)
    fun getCleanSelfMonitoringUseCase() = CleanSelfMonitoringUseCase(selfMonitoringRepository)

    // configuration and server
    fun getSaveAgentConfigurationUseCase() = SaveAgentConfigurationUseCase(configurationController)
    /**
     * All four configuration saves share one configuration controller, which the task executor
     * reaches through its save tasks.
     */
    fun getSaveServerConfigurationUseCase() = SaveServerConfigurationUseCase(configurationController)
    fun getSaveServerIdUseCase() = SaveServerIdUseCase(configurationController)
    /**
     * Backs the SAVE_TRANSMISSION_MODE task in the task executor.
     */
    fun getSaveTransmissionModeUseCase() = SaveTransmissionModeUseCase(configurationController)
    /**
     * The only use case here that gets the API service, paired with the retry manager; neither is
     * passed to any other use case.
     */
    fun getSendBeaconUseCase() = SendBeaconUseCase(syncDynatraceAPIService, retryManager)
}
