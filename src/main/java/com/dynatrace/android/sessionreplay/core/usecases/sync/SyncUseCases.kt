/*
 * Sends stored jobs to the server and deletes them once sent. SyncJobsUseCase is the entry point:
 * after one network check it walks every session, runs the per-visit data and screenshot syncs,
 * marks sessions partially sent and sends self monitoring. Single sends go through
 * SendBeaconUseCase, and failures go to SessionErrorHandler, whose BeaconResult tells the caller
 * how to go on. DeleteAllSyncDataUseCase discards all pending jobs at once.
 */
package com.dynatrace.android.sessionreplay.core.usecases.sync

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.configuration.NetworkConfiguration
import com.dynatrace.android.sessionreplay.core.configuration.TenantConfiguration
import com.dynatrace.android.sessionreplay.core.connection.NetworkStatusProvider
import com.dynatrace.android.sessionreplay.core.manager.SessionErrorHandler
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoParams
import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoResult
import com.dynatrace.android.sessionreplay.core.usecases.beacon.BuildSelfMonitoringBeaconUseCase
import com.dynatrace.android.sessionreplay.core.usecases.beacon.SendBeaconUseCase
import com.dynatrace.android.sessionreplay.core.usecases.beacon.model.BeaconResult
import com.dynatrace.android.sessionreplay.core.usecases.datajob.DeleteAllDataJobsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.datajob.DeleteDataJobUseCase
import com.dynatrace.android.sessionreplay.core.usecases.purge.PurgeScreenshotsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshotjob.DeleteAllScreenshotJobsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.selfmonitoring.DeleteSelfMonitoringDataUseCase
import com.dynatrace.android.sessionreplay.core.usecases.selfmonitoring.GetSessionSelfMonitoringDataUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.GetAllSessionsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.SetSessionPartiallySentUseCase
import com.dynatrace.android.sessionreplay.model.DataJob
import com.dynatrace.android.sessionreplay.model.Result

/**
 * Drops everything waiting to be sent, and the screenshots only that referred to.
 */
internal class DeleteAllSyncDataUseCase(
    private val deleteAllDataJobsUseCase: DeleteAllDataJobsUseCase,
    private val deleteAllScreenshotJobsUseCase: DeleteAllScreenshotJobsUseCase,
    private val purgeScreenshotsUseCase: PurgeScreenshotsUseCase,
) : UseCaseNoParams<Unit> {
    override fun start() {
        deleteAllDataJobsUseCase.start()
        deleteAllScreenshotJobsUseCase.start()
        // The jobs are deleted before the purge, so the purge no longer counts screenshot ids that
        // only those jobs referred to.
        purgeScreenshotsUseCase.start()
    }
}

/**
 * Sends one data job and deletes it once sent; a failure goes to the error handler, whose verdict
 * is the result.
 */
internal class SyncDataJobUseCase(
    private val sendBeaconUseCase: SendBeaconUseCase,
    private val deleteDataJobUseCase: DeleteDataJobUseCase,
    private val sessionErrorHandler: SessionErrorHandler,
) : UseCase<SyncDataJobUseCase.Params, BeaconResult> {

    override fun start(params: Params): BeaconResult {
        val dataJob = params.dataJob
        // The job is deleted only after a successful send, so a failed job stays stored for a
        // later run.
        return when (val result = sendBeaconUseCase.start(SendBeaconUseCase.Params(dataJob.visitId, dataJob.beacon))) {
            is Result.Success -> {
                // The result of the delete is not checked; SUCCESS is returned either way.
                deleteDataJobUseCase.start(DeleteDataJobUseCase.DeleteDataJobParams(dataJob.id))
                BeaconResult.SUCCESS
            }
            is Result.Error -> sessionErrorHandler.handleBeaconError("Sending data job with id ${dataJob.id}", result.error)
        }
    }

    class Params(val dataJob: DataJob) : UseCase.Params()
}

/**
 * Sends what session replay noted about itself for a visit, as one beacon, and deletes it once
 * sent.
 */
internal class SyncSessionSelfMonitoringDataUseCase(
    private val getSessionSelfMonitoringDataUseCase: GetSessionSelfMonitoringDataUseCase,
    private val buildSelfMonitoringBeaconUseCase: BuildSelfMonitoringBeaconUseCase,
    private val deleteSelfMonitoringDataUseCase: DeleteSelfMonitoringDataUseCase,
    private val sendBeaconUseCase: SendBeaconUseCase,
    private val sessionErrorHandler: SessionErrorHandler,
) : UseCaseNoResult<String> {

    override fun start(params: String) {
        val data = getSessionSelfMonitoringDataUseCase.start(params)
        // With no stored entries for the visit, nothing is built, sent or deleted.
        if (data.isEmpty()) return
        // The data is deleted only in the success branch of the send, so a failed send leaves it
        // stored. The verdict returned by the error handler is not used here.
        buildSelfMonitoringBeaconUseCase.start(BuildSelfMonitoringBeaconUseCase.Params(data)).doOnSuccess { beacon ->
            sendBeaconUseCase.start(SendBeaconUseCase.Params(params, beacon))
                .doOnSuccess { deleteSelfMonitoringDataUseCase.start(params) }
                .doOnError { sessionErrorHandler.handleBeaconError("Sending self monitoring of visit $params", it) }
        }
    }
}

/**
 * Sends the jobs of every stored session, when the network allows it: data jobs first, then
 * screenshot jobs, then self monitoring. A stop from the server ends the whole sync.
 */
internal class SyncJobsUseCase(
    private val getAllSessionsUseCase: GetAllSessionsUseCase,
    private val syncSessionDataJobsUseCase: SyncSessionDataJobsUseCase,
    private val syncSessionScreenshotJobsUseCase: SyncSessionScreenshotJobsUseCase,
    private val syncSessionSelfMonitoringDataUseCase: SyncSessionSelfMonitoringDataUseCase,
    private val setSessionPartiallySentUseCase: SetSessionPartiallySentUseCase,
    private val networkStatusProvider: NetworkStatusProvider,
    private val networkConfiguration: NetworkConfiguration,
    private val tenantConfiguration: TenantConfiguration,
) : UseCaseNoParams<Unit> {

    override fun start() {
        // The network check runs once for the whole run, not once per session.
        if (!networkStatusProvider.canSend(networkConfiguration.transmissionMode)) {
            DTLogger.sync("Network does not allow sending now")
            return
        }
        // Sessions are handled in the order the repository returns them.
        for (session in getAllSessionsUseCase.start()) {
            val dataResult = syncSessionDataJobsUseCase.start(session.visitId)
            // A Stopped result returns at once, so the screenshots and self monitoring of this
            // session, and all later sessions, wait for the next run.
            if (dataResult is SyncJobsResult.Stopped) return
            val screenshotResult = syncSessionScreenshotJobsUseCase.start(session.visitId)
            if (screenshotResult is SyncJobsResult.Stopped) return
            // Example: data Finished(3, 0) with screenshots Finished(2, 1) marks the session
            // partially sent; Finished(3, 0) with Finished(0, 0) does not.
            if (dataResult.sentAny() || screenshotResult.sentAny()) {
                setSessionPartiallySentUseCase.start(session.visitId)
            }
            // Self monitoring is sent only when at least one flag bit is set; a value of zero
            // skips it for every session.
            if (tenantConfiguration.selfMonitoringFlags != 0) {
                syncSessionSelfMonitoringDataUseCase.start(session.visitId)
            }
        }
    }

    /**
     * Stopped never counts as sent; a Finished result counts once at least one of its jobs went
     * out.
     */
    private fun SyncJobsResult.sentAny() = this is SyncJobsResult.Finished && successJobs > 0
}
