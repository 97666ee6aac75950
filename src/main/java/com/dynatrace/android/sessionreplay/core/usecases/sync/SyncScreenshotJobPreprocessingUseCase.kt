package com.dynatrace.android.sessionreplay.core.usecases.sync

import com.dynatrace.android.internal.api.SelfMonitoring
import com.dynatrace.android.sessionreplay.core.configuration.AppConfiguration
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshotjob.DeleteScreenshotJobUseCase
import com.dynatrace.android.sessionreplay.core.utils.TimeHelper
import com.dynatrace.android.sessionreplay.model.ScreenshotJob
import com.dynatrace.protocols.mobile.sessionreplay.ReasonTag

/**
 * Retention check for screenshot jobs. It follows the same rule as SyncDataJobPreprocessingUseCase
 * but is keyed on the job's capture time instead of a start time.
 */
internal class SyncScreenshotJobPreprocessingUseCase(
    private val appConfig: AppConfiguration,
    private val timeHelper: com.dynatrace.android.sessionreplay.core.utils.TimeHelper,
    private val deleteScreenshotJobUseCase: DeleteScreenshotJobUseCase,
    private val sendReasonBeaconUseCase: SendReasonBeaconUseCase
) : UseCase<ScreenshotJob, SyncScreenshotJobPreprocessingUseCase.Result> {

    /**
     * Represents the result of validating and preprocessing a screenshot job.
     * Indicates whether the screenshot job is still valid or has expired.
     */
    enum class Result {
        /**
         * The screenshot job is valid and can be queued for processing.
         */
        VALID,

        /**
         * The screenshot job is not valid anymore, it can't be queued for processing.
         */
        EXPIRED
    }

    /**
     * Preprocesses the provided [ScreenshotJob] by validating its expiration time.
     * If the screenshot job is expired, it will be deleted and a reason beacon will be sent.
     * @return A [Result] indicating whether the screenshot job is valid or expired.
     */
    override fun start(screenshotJob: ScreenshotJob): Result {
        // The deadline is the screenshot time plus longRetentionTime in milliseconds. For example,
        // time 2000 plus retention 500 expires once 2500 is past.
        val isExpired = timeHelper.isPast(screenshotJob.time.time, appConfig.longRetentionTime)

        if (isExpired) {
            // remove old session beacons and send retention time reason
            deleteScreenshotJobUseCase.start(DeleteScreenshotJobUseCase.Params(screenshotJob.id))
            sendReasonBeaconUseCase.start(SendReasonBeaconUseCase.Params(screenshotJob.visitId, ReasonTag.REASON_RETENTION_TIME))
            SelfMonitoring.reportLogEvent("SRRemovedExpiredBeacon", "visitId=${screenshotJob.visitId}")
        }

        return if (isExpired) Result.EXPIRED else Result.VALID
    }
}
