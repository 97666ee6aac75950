package com.dynatrace.android.sessionreplay.core.usecases.sync

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.beacon.model.BeaconResult
import com.dynatrace.android.sessionreplay.core.usecases.datajob.GetSessionDataJobsUseCase
import com.dynatrace.android.sessionreplay.model.DataJob

/**
 * Sends a visit's stored data jobs one by one, in the order GetSessionDataJobsUseCase returns
 * them.
 */
internal class SyncSessionDataJobsUseCase(
    private val getSessionDataJobsUseCase: GetSessionDataJobsUseCase,
    private val syncDataJobPreprocessingUseCase: SyncDataJobPreprocessingUseCase,
    private val syncDataJobUseCase: SyncDataJobUseCase
) : UseCase<String, SyncJobsResult> {

    /**
     * Starts the process of synchronizing data jobs for a given visit ID.
     *
     * @param visitId The visit ID used to retrieve and synchronize the associated data jobs.
     * @return A [SyncJobsResult] indicating whether the synchronization process finished or was stopped.
     */
    override fun start(visitId: String): SyncJobsResult {
        val sessionDataJobs = getSessionDataJobsUseCase.start(visitId)
        return syncDataJobs(sessionDataJobs)
    }

    /**
     * Synchronizes the given list of data jobs.
     *
     * Iterates through each data job in the provided list, preprocesses it, and syncs it if valid.
     * The synchronization process continues until all jobs are processed, an error occurs,
     * or the process is stopped by the server.
     *
     * @param dataJobs The list of data jobs to be synchronized.
     * @return [SyncJobsResult] indicating the outcome of the synchronization:
     * - [SyncJobsResult.Stopped] if the synchronization was halted by a server stop signal.
     * - [SyncJobsResult.Finished] with the total number of jobs processed and successfully synced.
     */
    private fun syncDataJobs(dataJobs: List<DataJob>): SyncJobsResult {
        var successJobs = 0

        for (dataJob in dataJobs) {
            val dataJobResult = syncDataJobPreprocessingUseCase.start(dataJob)

            // Expired jobs have already been deleted by preprocessing, so they are skipped without
            // being sent or counted as successes.
            if (dataJobResult != SyncDataJobPreprocessingUseCase.Result.VALID) {
                continue
            }

            when (syncDataJobUseCase.start(SyncDataJobUseCase.Params(dataJob))) {
                BeaconResult.SUCCESS -> {
                    successJobs++
                }
                // A stop signal ends the whole sync right away and drops any count gathered so
                // far, since Stopped carries no numbers.
                BeaconResult.STOP_ERROR -> {
                    return SyncJobsResult.Stopped
                }
                // Jobs after a network error stay stored and untouched, but the loop still reports
                // Finished rather than Stopped.
                BeaconResult.NETWORK_ERROR -> {
                    // stop syncing as soon as an error occurs
                    break
                }
            }
        }

        // The total is the size of the whole list, including expired and unsent jobs. For example,
        // 5 jobs with 1 expired, 2 sent and then a network error give Finished(5, 2).
        return SyncJobsResult.Finished(dataJobs.size, successJobs)
    }
}
