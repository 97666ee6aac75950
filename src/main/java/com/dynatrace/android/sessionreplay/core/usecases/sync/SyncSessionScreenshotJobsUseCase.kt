package com.dynatrace.android.sessionreplay.core.usecases.sync

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.manager.SessionErrorHandler
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.beacon.BuildImageBeaconsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.beacon.SendBeaconUseCase
import com.dynatrace.android.sessionreplay.core.usecases.beacon.model.BeaconResult
import com.dynatrace.android.sessionreplay.core.usecases.screenshot.GetScreenshotUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshotjob.DeleteScreenshotJobUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshotjob.GetSessionScreenshotJobsUseCase
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.ScreenshotJob

/**
 * Sends a visit's screenshot jobs. For each job it loads the image, builds one or more beacons and
 * sends them in order, deleting the job only after its last beacon succeeds.
 */
internal class SyncSessionScreenshotJobsUseCase(
    private val getSessionScreenshotJobsUseCase: GetSessionScreenshotJobsUseCase,
    private val syncScreenshotJobPreprocessingUseCase: SyncScreenshotJobPreprocessingUseCase,
    private val getScreenshotUseCase: GetScreenshotUseCase,
    private val buildImageBeaconsUseCase: BuildImageBeaconsUseCase,
    private val sendBeaconUseCase: SendBeaconUseCase,
    private val deleteScreenshotJobUseCase: DeleteScreenshotJobUseCase,
    private val sessionErrorHandler: SessionErrorHandler
) : UseCase<String, SyncJobsResult> {

    /**
     * These flags and the counter are set from the private handlers and read by start. They are
     * fields of the instance and are reset at the beginning of start.
     */
    private var stopped = false
    private var jobFailed = false
    private var successJobs = 0

    /**
     * Starts the process of synchronizing screenshot jobs for a given visit ID.
     *
     * @param visitId The visit ID used to identify the screenshot jobs to sync.
     * @return A [SyncJobsResult] containing the outcome of the synchronization process,
     *         including the number of successful jobs and whether synchronization was stopped.
     */
    override fun start(visitId: String): SyncJobsResult {
        stopped = false
        jobFailed = false
        successJobs = 0
        val screenshotJobs = getSessionScreenshotJobsUseCase.start(visitId)

        for ((index, screenshotJob) in screenshotJobs.withIndex()) {
            val job = syncScreenshotJobPreprocessingUseCase.start(screenshotJob)

            if (job != SyncScreenshotJobPreprocessingUseCase.Result.VALID) {
                continue
            }

            // The last index is taken from the full list, so if the final entries are expired, no
            // processed job is ever marked as last.
            val isLastJob = index == screenshotJobs.lastIndex
            when (val result = getScreenshotUseCase.start(GetScreenshotUseCase.Params(screenshotJob.screenshotId, screenshotJob.visitId))) {
                is Result.Success -> onScreenshotRetrieved(screenshotJob, result.data, isLastJob)
                is Result.Error -> DTLogger.error("Error retrieving screenshot ${screenshotJob.screenshotId} from storage")
            }

            // stop on first error
            if (jobFailed) break
            // The flags are checked only after the job's handlers return. A screenshot that could
            // not be loaded or serialized sets neither flag, so the loop moves on to the next job.
            if (stopped) return SyncJobsResult.Stopped
        }

        // As with data jobs, the total counts every fetched job, including expired and failed
        // ones.
        return SyncJobsResult.Finished(screenshotJobs.size, successJobs)
    }

    /**
     * Handles the retrieval of a screenshot and initiates the serialization of associated beacons.
     *
     * @param screenshotJob The job associated with the screenshot being processed.
     * @param screenshot The raw screenshot data as a byte array.
     * @param isLastJob Indicates whether this is the final job in the synchronization sequence.
     */
    private fun onScreenshotRetrieved(screenshotJob: ScreenshotJob, screenshot: ByteArray, isLastJob: Boolean) {
        when (val result = buildImageBeaconsUseCase.start(
            BuildImageBeaconsUseCase.Params(
                screenshotJob.visitorId,
                screenshotJob.visitId,
                screenshot,
                screenshotJob.screenshotId,
                screenshotJob.time.time
            )
        )) {
            is Result.Success -> onBeaconsSerialized(screenshotJob, screenshot, result.data, isLastJob)
            is Result.Error -> DTLogger.error("Error serializing beacons for screenshot ${screenshotJob.screenshotId}")
        }
    }

    /**
     * Handles the result of successfully serializing beacons for a given screenshot job.
     * Sends each serialized beacon via [SendBeaconUseCase] and processes the response.
     *
     * - If the final beacon is successfully sent, the corresponding job is deleted using [DeleteScreenshotJobUseCase].
     * - If a stop signal is received from the backend, [stopped] is set so that no further jobs are synced.
     * - If an error occurs during sending, the job is marked as failed and remaining jobs are skipped.
     *
     * @param screenshotJob The metadata of the screenshot being processed.
     * @param screenshot The raw screenshot image data.
     * @param serializedBeacons A list of serialized beacon payloads to be sent to the server.
     * @param isLastJob Indicates whether this is the final job in the session. This doesnt always mean its the final beacon.
     */
    private fun onBeaconsSerialized(screenshotJob: ScreenshotJob, screenshot: ByteArray, serializedBeacons: List<ByteArray>, isLastJob: Boolean) {
        DTLogger.sync("Syncing ScreenshotJob for visit id: ${screenshotJob.visitId} and image id: ${screenshotJob.screenshotId} - ${screenshot.size} Bytes")
        for ((index, beacon) in serializedBeacons.withIndex()) {
            // The third send parameter is false only for the final beacon of the last job. For
            // example, with 2 jobs of 3 beacons each, only the sixth send passes false.
            val lastBeacon = index == serializedBeacons.lastIndex
            // if this is not the last job the last beacon will not be the last beacon sent
            when (val result = sendBeaconUseCase.start(SendBeaconUseCase.Params(screenshotJob.visitId, beacon, !isLastJob || !lastBeacon))) {
                is Result.Success -> {
                    // only count job if last beacon was successful
                    if (lastBeacon) {
                        // A job is counted and deleted only when its final beacon succeeds. If an
                        // earlier beacon fails, the job stays stored so it can be sent again
                        // later.
                        successJobs++
                        deleteScreenshotJobUseCase.start(DeleteScreenshotJobUseCase.Params(screenshotJob.id))
                    }
                }
                is Result.Error -> {
                    // Also stop sending jobs for this batch if a beacon could not be sent
                    // Also don't remove the job and try again later
                    val beaconResult = sessionErrorHandler.handleBeaconError("Sending data job with id ${screenshotJob.id}", result.error)

                    // STOP_ERROR sets stopped, which makes start return Stopped. Any other error
                    // sets jobFailed, which makes start break and return Finished.
                    if (beaconResult == BeaconResult.STOP_ERROR) {
                        DTLogger.error("Stop received sending beacon")
                        stopped = true
                    } else {
                        DTLogger.error("Error sending beacon")
                        jobFailed = true
                    }
                    return
                }
            }
        }
    }
}
