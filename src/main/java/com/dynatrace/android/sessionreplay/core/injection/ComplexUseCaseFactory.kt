/*
 * Assembles the session replay use cases and flows that are made of other use cases. It takes
 * storage-level pieces from DataAccessUseCaseFactory and serializers from
 * SerializationUseCaseFactory, then nests them inside each other. Every getter builds a brand-new
 * object graph on each call and calls sibling getters for composite dependencies. Nothing is
 * cached, so two calls never return the same instance. The only objects shared between graphs are
 * the constructor arguments: the configuration controller, network status provider, session stop
 * handler, retry manager and time provider. The flow getters at the end are the roots that the
 * other getters feed.
 */
package com.dynatrace.android.sessionreplay.core.injection

import com.dynatrace.android.sessionreplay.core.configuration.AppConfiguration
import com.dynatrace.android.sessionreplay.core.configuration.ConfigurationController
import com.dynatrace.android.sessionreplay.core.configuration.NetworkConfiguration
import com.dynatrace.android.sessionreplay.core.configuration.TenantConfiguration
import com.dynatrace.android.sessionreplay.core.connection.NetworkStatusProvider
import com.dynatrace.android.sessionreplay.core.executor.services.SessionStopHandler
import com.dynatrace.android.sessionreplay.core.manager.RetryManager
import com.dynatrace.android.sessionreplay.core.manager.SessionErrorHandler
import com.dynatrace.android.sessionreplay.core.manager.SessionErrorHandlerImpl
import com.dynatrace.android.sessionreplay.core.manager.SessionStopper
import com.dynatrace.android.sessionreplay.core.usecases.event.TrackEventUseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.TrackRageTapUseCase
import com.dynatrace.android.sessionreplay.core.usecases.flow.AppBackgroundedFlow
import com.dynatrace.android.sessionreplay.core.usecases.flow.CrashFlow
import com.dynatrace.android.sessionreplay.core.usecases.flow.NewSessionFlow
import com.dynatrace.android.sessionreplay.core.usecases.flow.SchedulerFlow
import com.dynatrace.android.sessionreplay.core.usecases.flow.StopFlow
import com.dynatrace.android.sessionreplay.core.usecases.purge.PurgeScreenshotsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.purge.PurgeSessionUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshot.FreeUpSpaceUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshot.GetAllActiveScreenshotIdsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshot.MoveScreenshotFromTmpUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshot.StoreScreenshotUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshotjob.StoreScreenshotJobUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.CheckSessionExpiredUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.CleanAllDataUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.CleanSessionUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.LogSessionScreenshotCountUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.ProcessAllSessionsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.ProcessOldSessionsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.RefreshAllSessionsEndTimeUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.RefreshSessionEndTimeUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.RemoveInvalidSessionsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.sessionchunk.CreateSessionChunkUseCase
import com.dynatrace.android.sessionreplay.core.usecases.sync.DeleteAllSyncDataUseCase
import com.dynatrace.android.sessionreplay.core.usecases.sync.SendReasonBeaconUseCase
import com.dynatrace.android.sessionreplay.core.usecases.sync.SyncCurrentSessionUseCase
import com.dynatrace.android.sessionreplay.core.usecases.sync.SyncDataJobPreprocessingUseCase
import com.dynatrace.android.sessionreplay.core.usecases.sync.SyncDataJobUseCase
import com.dynatrace.android.sessionreplay.core.usecases.sync.SyncJobsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.sync.SyncScreenshotJobPreprocessingUseCase
import com.dynatrace.android.sessionreplay.core.usecases.sync.SyncSessionDataJobsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.sync.SyncSessionScreenshotJobsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.sync.SyncSessionSelfMonitoringDataUseCase
import com.dynatrace.android.sessionreplay.core.usecases.syncjob.CheckSessionEmptyUseCase
import com.dynatrace.android.sessionreplay.core.usecases.syncjob.CreateSyncJobsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.trim.TrimEventsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.trim.TrimSessionUseCase
import com.dynatrace.android.sessionreplay.core.usecases.user.ProcessCrashUseCase
import com.dynatrace.android.sessionreplay.core.utils.TimeHelper
import com.dynatrace.android.sessionreplay.core.utils.TimeProvider

/**
 * Holds only injected collaborators and no mutable state, so getters can be called in any order
 * and any number of times. The getter call graph must stay acyclic, because a getter that reached
 * itself again through its dependencies would recurse until StackOverflowError.
 */
internal class ComplexUseCaseFactory(
    private val dataAccessUseCaseFactory: DataAccessUseCaseFactory,
    private val serializationUseCaseFactory: SerializationUseCaseFactory,
    private val configurationController: ConfigurationController,
    private val networkStatusProvider: NetworkStatusProvider,
    private val sessionStopHandler: SessionStopHandler,
    private val retryManager: RetryManager,
    private val timeProvider: TimeProvider
) {

    // region Purge UseCases

    fun getPurgeSessionUseCase(): PurgeSessionUseCase {
        // Builds a fresh TrimSessionUseCase and PurgeScreenshotsUseCase on each call, so nothing
        // here is shared with other purge instances.
        return PurgeSessionUseCase(getTrimSessionUseCase(), getPurgeScreenshotsUseCase())
    }

    fun getCleanAllDataUseCase(): CleanAllDataUseCase {
        // Arguments are positional, so their order has to match the CleanAllDataUseCase
        // constructor.
        return CleanAllDataUseCase(
            dataAccessUseCaseFactory.getDeleteAllSessionsUseCase(),
            getPurgeScreenshotsUseCase(),
            dataAccessUseCaseFactory.getCleanSelfMonitoringUseCase()
        )
    }

    fun getCleanSessionUseCase(): CleanSessionUseCase {
        // Reused by the free-up-space, invalid-session, crash, current-session sync and stop
        // paths, and each of them gets its own instance.
        return CleanSessionUseCase(
            dataAccessUseCaseFactory.getDeleteSessionUseCase(),
            getPurgeScreenshotsUseCase()
        )
    }

    fun getDeleteAllSyncDataUseCase(): DeleteAllSyncDataUseCase {
        // Feeds getSessionErrorHandler, so every session error handler carries a separate instance
        // of this use case, together with a new PurgeScreenshotsUseCase.
        return DeleteAllSyncDataUseCase(
            dataAccessUseCaseFactory.getDeleteAllDataJobsUseCase(),
            dataAccessUseCaseFactory.getDeleteAllScreenshotJobsUseCase(),
            getPurgeScreenshotsUseCase()
        )
    }

    fun getPurgeScreenshotsUseCase(): PurgeScreenshotsUseCase {
        // Pairs the active-id lookup, built from the all-events and all-screenshot-jobs readers,
        // with the delete-all-screenshots use case.
        return PurgeScreenshotsUseCase(
            getGetAllActiveScreenshotIdsUseCase(),
            dataAccessUseCaseFactory.getDeleteAllScreenshotsUseCase()
        )
    }

    // endregion

    // region Getter UseCases

    fun getGetAllActiveScreenshotIdsUseCase(): GetAllActiveScreenshotIdsUseCase {
        // Depends only on data-access readers and calls no other getter here, which makes it a
        // leaf of this factory's graph.
        return GetAllActiveScreenshotIdsUseCase(
            dataAccessUseCaseFactory.getGetAllEventsUseCase(),
            dataAccessUseCaseFactory.getGetAllScreenshotJobsUseCase()
        )
    }

    // endregion

    // region Sync UseCases

    fun getStoreScreenshotJobUseCase(): StoreScreenshotJobUseCase {
        // Built independently by getCreateSyncJobsUseCase and getSyncCurrentSessionUseCase, so
        // those two never share a job store instance.
        return StoreScreenshotJobUseCase(
            dataAccessUseCaseFactory.getSaveScreenshotJobUseCase(),
            dataAccessUseCaseFactory.getGetSessionImagesUseCase(),
            dataAccessUseCaseFactory.getSaveSessionImageUseCase()
        )
    }

    fun getCreateSessionChunkUseCase(): CreateSessionChunkUseCase {
        // The controller is cast to TenantConfiguration with Kotlin's as. The object passed to the
        // constructor must implement that interface, or this getter throws ClassCastException at
        // build time.
        return CreateSessionChunkUseCase(
            dataAccessUseCaseFactory.getGetAllEventsByVisitIdUseCase(),
            serializationUseCaseFactory.getSerializeEventUseCase(),
            serializationUseCaseFactory.getSerializeLogUseCase(),
            dataAccessUseCaseFactory.getGetLogsByVisitIdUseCase(),
            serializationUseCaseFactory.getSerializeDeviceInfoUseCase(),
            configurationController as TenantConfiguration
        )
    }

    fun getCreateSyncJobsUseCase(): CreateSyncJobsUseCase {
        // Creates its own CreateSessionChunkUseCase and StoreScreenshotJobUseCase, separate from
        // the ones getSyncCurrentSessionUseCase builds for itself.
        return CreateSyncJobsUseCase(
            dataAccessUseCaseFactory.getGetSessionUseCase(),
            dataAccessUseCaseFactory.getSaveDataJobUseCase(),
            getStoreScreenshotJobUseCase(),
            serializationUseCaseFactory.getBuildDataBeaconsUseCase(),
            getCreateSessionChunkUseCase()
        )
    }

    fun getSyncCurrentSessionUseCase(): SyncCurrentSessionUseCase {
        // Produces the deepest graph in this class. Worked count of SessionErrorHandlerImpl
        // instances per call: one passed directly, one inside SyncSessionScreenshotJobsUseCase,
        // one in its preprocessing through SendReasonBeaconUseCase, and one in the
        // SendReasonBeaconUseCase passed last. That makes four handlers, which share only
        // retryManager and sessionStopHandler.
        return SyncCurrentSessionUseCase(
            dataAccessUseCaseFactory.getGetSessionUseCase(),
            dataAccessUseCaseFactory.getUpdateSessionLastEventTimeUseCase(),
            getCheckSessionExpiredUseCase(),
            dataAccessUseCaseFactory.getSetSessionPartiallySentUseCase(),
            serializationUseCaseFactory.getBuildDataBeaconsUseCase(),
            getCreateSessionChunkUseCase(),
            dataAccessUseCaseFactory.getSendBeaconUseCase(),
            dataAccessUseCaseFactory.getDeleteEventsUseCase(),
            getStoreScreenshotJobUseCase(),
            dataAccessUseCaseFactory.getSaveDataJobUseCase(),
            getSyncSessionScreenshotJobsUseCase(),
            getSessionErrorHandler(),
            getCleanSessionUseCase(),
            getSendReasonBeaconUseCase()
        )
    }

    fun getSyncJobsUseCase(): SyncJobsUseCase {
        // Passes configurationController twice, cast to NetworkConfiguration and to
        // TenantConfiguration, so the controller must implement both. Handlers per call: two from
        // the data-job path, two from the screenshot path and one from self-monitoring, five in
        // total.
        return SyncJobsUseCase(
            dataAccessUseCaseFactory.getGetAllSessionsUseCase(),
            getSyncSessionDataJobsUseCase(),
            getSyncSessionScreenshotJobsUseCase(),
            getSyncSessionSelfMonitoringDataUseCase(),
            dataAccessUseCaseFactory.getSetSessionPartiallySentUseCase(),
            networkStatusProvider,
            configurationController as NetworkConfiguration,
            configurationController as TenantConfiguration
        )
    }

    fun getSyncDataJobUseCase(): SyncDataJobUseCase {
        // The handler built here is the one SyncSessionDataJobsUseCase uses for individual data
        // jobs.
        return SyncDataJobUseCase(
            dataAccessUseCaseFactory.getSendBeaconUseCase(),
            dataAccessUseCaseFactory.getDeleteDataJobUseCase(),
            getSessionErrorHandler()
        )
    }

    fun getSyncSessionDataJobsUseCase(): SyncSessionDataJobsUseCase {
        // Combines the per-session data-job reader with a preprocessing step and the single-job
        // sync, each freshly built on this call.
        return SyncSessionDataJobsUseCase(
            dataAccessUseCaseFactory.getGetSessionDataJobsUseCase(),
            getSyncSessionDataJobPreprocessingUseCase(),
            getSyncDataJobUseCase()
        )
    }

    fun getSyncSessionDataJobPreprocessingUseCase(): SyncDataJobPreprocessingUseCase {
        // Uses a new TimeHelper wrapping the shared timeProvider and the AppConfiguration cast of
        // the controller. Its data-job deleter comes from a separate dataAccessUseCaseFactory call
        // than the one in getSyncDataJobUseCase.
        return SyncDataJobPreprocessingUseCase(
            configurationController as AppConfiguration,
            TimeHelper(timeProvider),
            dataAccessUseCaseFactory.getDeleteDataJobUseCase(),
            getSendReasonBeaconUseCase()
        )
    }

    fun getSyncSessionScreenshotJobsUseCase(): SyncSessionScreenshotJobsUseCase {
        // Unlike the data-job path, the screenshot path is one use case that also reads
        // screenshots, builds image beacons, sends and deletes jobs, with its own error handler.
        return SyncSessionScreenshotJobsUseCase(
            dataAccessUseCaseFactory.getGetSessionScreenshotJobsUseCase(),
            getSyncSessionScreenshotJobPreprocessingUseCase(),
            dataAccessUseCaseFactory.getGetScreenshotUseCase(),
            serializationUseCaseFactory.getBuildImageBeaconsUseCase(),
            dataAccessUseCaseFactory.getSendBeaconUseCase(),
            dataAccessUseCaseFactory.getDeleteScreenshotJobUseCase(),
            getSessionErrorHandler()
        )
    }

    fun getSyncSessionScreenshotJobPreprocessingUseCase(): SyncScreenshotJobPreprocessingUseCase {
        // Mirrors the data-job preprocessing wiring, with the screenshot-job deleter in place of
        // the data-job deleter. It also requires the AppConfiguration interface.
        return SyncScreenshotJobPreprocessingUseCase(
            configurationController as AppConfiguration,
            TimeHelper(timeProvider),
            dataAccessUseCaseFactory.getDeleteScreenshotJobUseCase(),
            getSendReasonBeaconUseCase()
        )
    }

    fun getSyncSessionSelfMonitoringDataUseCase(): SyncSessionSelfMonitoringDataUseCase {
        // Wired in read, build-beacon, delete and send order, with its own error handler. In this
        // class it is reached only through getSyncJobsUseCase.
        return SyncSessionSelfMonitoringDataUseCase(
            dataAccessUseCaseFactory.getGetSessionSelfMonitoringDataUseCase(),
            serializationUseCaseFactory.getBuildSelfMonitoringBeaconUseCase(),
            dataAccessUseCaseFactory.getDeleteSelfMonitoringDataUseCase(),
            dataAccessUseCaseFactory.getSendBeaconUseCase(),
            getSessionErrorHandler()
        )
    }

    fun getSendReasonBeaconUseCase(): SendReasonBeaconUseCase {
        // Used by both preprocessing getters, invalid-session removal, free-up-space and
        // current-session sync. Each caller receives a new instance whose error handler carries
        // its own DeleteAllSyncDataUseCase.
        return SendReasonBeaconUseCase(
            dataAccessUseCaseFactory.getGetSessionUseCase(),
            dataAccessUseCaseFactory.getGetAllEventsByVisitIdUseCase(),
            serializationUseCaseFactory.getBuildReasonBeaconUseCase(),
            dataAccessUseCaseFactory.getSendBeaconUseCase(),
            getSessionErrorHandler()
        )
    }

    // endregion

    // region Other UseCases

    fun getSessionStopper(): SessionStopper {
        // Each call wraps the one shared sessionStopHandler, so every stopper built here acts
        // through the same handler.
        return SessionStopper(sessionStopHandler)
    }

    fun getSessionErrorHandler(): SessionErrorHandler {
        // Combines per-handler sync cleanup and a new stopper with the shared retryManager.
        // Whatever RetryManager tracks is therefore common to every handler this factory creates.
        return SessionErrorHandlerImpl(
            getDeleteAllSyncDataUseCase(),
            getSessionStopper(),
            retryManager
        )
    }

    fun getTrackEventUseCase(): TrackEventUseCase {
        // Pulls in the whole screenshot storage chain. MoveScreenshotFromTmpUseCase builds
        // StoreScreenshotUseCase, which builds FreeUpSpaceUseCase with its clean, purge, stopper
        // and reason-beacon use cases.
        return TrackEventUseCase(
            dataAccessUseCaseFactory.getSaveEventUseCase(),
            dataAccessUseCaseFactory.getGetSessionUseCase(),
            getMoveScreenshotFromTmpUseCase()
        )
    }

    fun getTrackRageTapUseCase(): TrackRageTapUseCase {
        // A leaf built only from two data-access use cases: an event reader for a system-time
        // range and an updater for rage tap touches.
        return TrackRageTapUseCase(
            dataAccessUseCaseFactory.getGetAllEventsBetweenSystemTimesUseCase(),
            dataAccessUseCaseFactory.getUpdateRageTapTouchesUseCase()
        )
    }

    fun getStoreScreenshotUseCase(): StoreScreenshotUseCase {
        // Building it also builds a SendReasonBeaconUseCase, through FreeUpSpaceUseCase, and
        // therefore a session error handler.
        return StoreScreenshotUseCase(
            dataAccessUseCaseFactory.getSaveScreenshotUseCase(),
            getFreeUpSpaceUseCase(),
            dataAccessUseCaseFactory.getSaveLogUseCase()
        )
    }

    fun getFreeUpSpaceUseCase(): FreeUpSpaceUseCase {
        // Receives a fresh stopper wired to the shared sessionStopHandler, alongside the session
        // list reader, image-fit check and purge.
        return FreeUpSpaceUseCase(
            dataAccessUseCaseFactory.getGetAllSessionsUseCase(),
            getCleanSessionUseCase(),
            getSessionStopper(),
            dataAccessUseCaseFactory.getCheckImageCanFitUseCase(),
            getPurgeScreenshotsUseCase(),
            getSendReasonBeaconUseCase()
        )
    }

    fun getMoveScreenshotFromTmpUseCase(): MoveScreenshotFromTmpUseCase {
        // getStoreScreenshotUseCase does not call back into this getter; adding such a call would
        // recurse without end.
        return MoveScreenshotFromTmpUseCase(
            dataAccessUseCaseFactory.getGetTmpScreenshotUseCase(),
            getStoreScreenshotUseCase(),
            dataAccessUseCaseFactory.getDeleteTmpScreenshotUseCase()
        )
    }

    fun getProcessCrashUseCase(): ProcessCrashUseCase {
        // Has nine collaborators. PurgeSessionUseCase and CreateSyncJobsUseCase nest their own
        // readers, so the events-by-visit reader enters this graph through several separate
        // factory calls.
        return ProcessCrashUseCase(
            getPurgeSessionUseCase(),
            getCreateSyncJobsUseCase(),
            dataAccessUseCaseFactory.getGetSessionUseCase(),
            getCleanSessionUseCase(),
            dataAccessUseCaseFactory.getDeleteEventsUseCase(),
            dataAccessUseCaseFactory.getSetSessionCrashedUseCase(),
            getRefreshSessionEndTimeUseCase(),
            dataAccessUseCaseFactory.getGetAllEventsByVisitIdUseCase(),
            getLogSessionScreenshotCountUseCase()
        )
    }

    fun getTrimSessionUseCase(): TrimSessionUseCase {
        // Takes the dependency-free TrimEventsUseCase plus event reading, event deleting and log
        // saving. It is reached through getPurgeSessionUseCase.
        return TrimSessionUseCase(
            dataAccessUseCaseFactory.getGetAllEventsByVisitIdUseCase(),
            getTrimEventsUseCase(),
            dataAccessUseCaseFactory.getDeleteEventsUseCase(),
            dataAccessUseCaseFactory.getSaveLogUseCase()
        )
    }

    fun getTrimEventsUseCase(): TrimEventsUseCase {
        // Nothing is injected, yet each call still returns a new instance.
        return TrimEventsUseCase()
    }

    fun getRefreshSessionEndTimeUseCase(): RefreshSessionEndTimeUseCase {
        // The same last-event-time updater getter also feeds getSyncCurrentSessionUseCase.
        return RefreshSessionEndTimeUseCase(
            dataAccessUseCaseFactory.getGetAllEventsByVisitIdUseCase(),
            dataAccessUseCaseFactory.getUpdateSessionLastEventTimeUseCase()
        )
    }

    fun getRefreshAllSessionsEndTimeUseCase(): RefreshAllSessionsEndTimeUseCase {
        // Combines the full session list reader with the per-session refresh built by
        // getRefreshSessionEndTimeUseCase.
        return RefreshAllSessionsEndTimeUseCase(
            dataAccessUseCaseFactory.getGetAllSessionsUseCase(),
            getRefreshSessionEndTimeUseCase()
        )
    }

    fun getCheckSessionEmptyUseCase(): CheckSessionEmptyUseCase {
        // Built from the events, data-job and screenshot-job readers. In this class only
        // getRemoveInvalidSessionsUseCase uses it.
        return CheckSessionEmptyUseCase(
            dataAccessUseCaseFactory.getGetAllEventsByVisitIdUseCase(),
            dataAccessUseCaseFactory.getGetSessionDataJobsUseCase(),
            dataAccessUseCaseFactory.getGetSessionScreenshotJobsUseCase()
        )
    }

    fun getRemoveInvalidSessionsUseCase(): RemoveInvalidSessionsUseCase {
        // Built both for NewSessionFlow, through ProcessOldSessionsUseCase, and directly for
        // SchedulerFlow. Each one gets its own instance.
        return RemoveInvalidSessionsUseCase(
            dataAccessUseCaseFactory.getGetAllSessionsUseCase(),
            getCleanSessionUseCase(),
            getCheckSessionExpiredUseCase(),
            getCheckSessionEmptyUseCase(),
            getSendReasonBeaconUseCase()
        )
    }

    fun getCheckSessionExpiredUseCase(): CheckSessionExpiredUseCase {
        // Creates a new TimeHelper over the shared timeProvider. The AppConfiguration cast throws
        // ClassCastException here if the controller lacks that interface.
        return CheckSessionExpiredUseCase(TimeHelper(timeProvider), configurationController as AppConfiguration)
    }

    fun getProcessAllSessionsUseCase(): ProcessAllSessionsUseCase {
        // Its CreateSyncJobsUseCase is yet another separately built instance, distinct from the
        // one in crash processing.
        return ProcessAllSessionsUseCase(
            dataAccessUseCaseFactory.getGetAllSessionsUseCase(),
            getCreateSyncJobsUseCase(),
            dataAccessUseCaseFactory.getGetAllEventsByVisitIdUseCase(),
            dataAccessUseCaseFactory.getDeleteEventsUseCase()
        )
    }

    fun getProcessOldSessionsUseCase(): ProcessOldSessionsUseCase {
        // Arguments are passed positionally in the order the ProcessOldSessionsUseCase constructor
        // takes them.
        return ProcessOldSessionsUseCase(
            getRefreshAllSessionsEndTimeUseCase(),
            getRemoveInvalidSessionsUseCase(),
            getProcessAllSessionsUseCase()
        )
    }

    fun getLogSessionScreenshotCountUseCase(): LogSessionScreenshotCountUseCase {
        // Parameterless like TrimEventsUseCase. In this class only getProcessCrashUseCase uses it.
        return LogSessionScreenshotCountUseCase()
    }

    fun getNewSessionFlow(): NewSessionFlow {
        // Root graph for a new session: old-session processing, job sync and the session saver,
        // each built fresh.
        return NewSessionFlow(
            getProcessOldSessionsUseCase(),
            getSyncJobsUseCase(),
            dataAccessUseCaseFactory.getSaveSessionUseCase()
        )
    }

    fun getSchedulerFlow(): SchedulerFlow {
        // Worked count: each call builds ten session error handlers. One comes from
        // invalid-session removal's reason beacon, five from getSyncJobsUseCase and four from
        // getSyncCurrentSessionUseCase.
        return SchedulerFlow(
            getRemoveInvalidSessionsUseCase(),
            getSyncJobsUseCase(),
            getSyncCurrentSessionUseCase()
        )
    }

    fun getCrashFlow(): CrashFlow {
        // Crash processing and job sync are built independently and share only the constructor
        // dependencies.
        return CrashFlow(
            getProcessCrashUseCase(),
            getSyncJobsUseCase()
        )
    }

    fun getAppBackgroundedFlow(): AppBackgroundedFlow {
        // Receives just a SyncJobsUseCase, which brings its five error handlers.
        return AppBackgroundedFlow(
            getSyncJobsUseCase()
        )
    }

    fun getStopFlow(): StopFlow {
        // Wired only with session cleaning, with no stopper or sync use case from this factory.
        return StopFlow(
            getCleanSessionUseCase()
        )
    }

    // endregion
}
