package com.dynatrace.android.sessionreplay.core.usecases.sync

import com.dynatrace.android.internal.api.SelfMonitoring
import com.dynatrace.android.sessionreplay.core.configuration.AppConfiguration
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.datajob.DeleteDataJobUseCase
import com.dynatrace.android.sessionreplay.core.utils.TimeHelper
import com.dynatrace.android.sessionreplay.model.DataJob
import com.dynatrace.protocols.mobile.sessionreplay.ReasonTag

/**
 * Decides whether a stored data job is still inside the retention window, and removes it when it
 * is not, before the sync step sends it.
 */
internal class SyncDataJobPreprocessingUseCase(
    private val appConfig: AppConfiguration,
    private val timeHelper: TimeHelper,
    private val deleteDataJobUseCase: DeleteDataJobUseCase,
    private val sendReasonBeaconUseCase: SendReasonBeaconUseCase
) : UseCase<DataJob, SyncDataJobPreprocessingUseCase.Result> {

    enum class Result {
        VALID,
        EXPIRED
    }

    /**
     * Prepares a given data job for synchronization by checking if it has expired.
     * If the job is expired, it is deleted and a reason beacon is sent.
     *
     * @param dataJob The data job to be processed.
     * @return A [SyncDataJobPreprocessingUseCase.Result] indicating whether the data job is [VALID] or [EXPIRED].
     */
    override fun start(dataJob: DataJob): SyncDataJobPreprocessingUseCase.Result {
        // The deadline is start time plus longRetentionTime, both in milliseconds. For example,
        // start 1000 plus retention 500 gives 1500, and the job counts as expired once
        // timeHelper.isPast reports 1500 as past.
        val isExpired = timeHelper.isPast(dataJob.startTime.time, appConfig.longRetentionTime)

        if (isExpired) {
            // remove old session beacons and send retention time reason
            deleteDataJobUseCase.start(DeleteDataJobUseCase.DeleteDataJobParams(dataJob.id))
            sendReasonBeaconUseCase.start(SendReasonBeaconUseCase.Params(dataJob.visitId, ReasonTag.REASON_RETENTION_TIME))
            SelfMonitoring.reportLogEvent("SRRemovedExpiredBeacon", "visitId=${dataJob.visitId}")
        }

        // Delete, reason beacon and log all run before the result is returned, so a caller that
        // skips EXPIRED jobs never sees one that is still stored.
        return if (isExpired) Result.EXPIRED else Result.VALID
    }
}
