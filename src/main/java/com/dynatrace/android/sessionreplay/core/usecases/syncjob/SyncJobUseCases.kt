/*
 * Turns a stored session into jobs that can be sent, and tells when a session has nothing left to
 * send. CreateSyncJobsUseCase loads the session, cuts a chunk, builds data beacons from the chunk
 * and saves each one as a data job, then queues the chunk's screenshots. It returns false as soon
 * as any piece is missing. ProcessAllSessionsUseCase uses that Boolean to decide whether the
 * session's events may be deleted.
 */
package com.dynatrace.android.sessionreplay.core.usecases.syncjob

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.beacon.BuildDataBeaconsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.datajob.GetSessionDataJobsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.datajob.SaveDataJobUseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.GetAllEventsByVisitIdUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshotjob.GetSessionScreenshotJobsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshotjob.StoreScreenshotJobUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.GetSessionUseCase
import com.dynatrace.android.sessionreplay.core.usecases.sessionchunk.CreateSessionChunkUseCase
import com.dynatrace.android.sessionreplay.model.DataJob
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.ScreenshotJob
import java.util.Date

/**
 * A session with no events and no jobs left has nothing to send.
 */
internal class CheckSessionEmptyUseCase(
    private val getAllEventsByVisitIdUseCase: GetAllEventsByVisitIdUseCase,
    private val getSessionDataJobsUseCase: GetSessionDataJobsUseCase,
    private val getSessionScreenshotJobsUseCase: GetSessionScreenshotJobsUseCase,
) : UseCase<String, Boolean> {
    /**
     * The checks short-circuit in order, so once events exist the job lookups are skipped.
     */
    override fun start(params: String): Boolean =
        getAllEventsByVisitIdUseCase.start(params).isEmpty() &&
            getSessionDataJobsUseCase.start(params).isEmpty() &&
            getSessionScreenshotJobsUseCase.start(params).isEmpty()
}

/**
 * Cuts the stored events of a session into data beacons kept as data jobs, and queues its
 * screenshots as screenshot jobs, to be sent later. True when the data jobs were stored, after
 * which the events may go.
 */
internal class CreateSyncJobsUseCase(
    private val getSessionUseCase: GetSessionUseCase,
    private val saveDataJobUseCase: SaveDataJobUseCase,
    private val storeScreenshotJobUseCase: StoreScreenshotJobUseCase,
    private val buildDataBeaconsUseCase: BuildDataBeaconsUseCase,
    private val createSessionChunkUseCase: CreateSessionChunkUseCase,
) : UseCase<String, Boolean> {

    override fun start(params: String): Boolean {
        // A missing session, a null chunk or a failed beacon build each returns false before
        // anything is stored.
        val session = getSessionUseCase.start(params).getOrNull() ?: return false
        val chunk = createSessionChunkUseCase.start(session) ?: return false
        val beacons = buildDataBeaconsUseCase.start(BuildDataBeaconsUseCase.Params(chunk)).getOrNull() ?: return false
        // Beacons are saved in order, each job dated from the chunk's start time. The first failed
        // save returns false, and data jobs saved before it stay stored.
        beacons.forEach { beacon ->
            val saved = saveDataJobUseCase.start(
                SaveDataJobUseCase.SaveDataJobParams(DataJob(1, beacon, chunk.visitId, Date(chunk.startTime)))
            )
            if (saved is Result.Error) {
                DTLogger.error("Data job for ${chunk.visitId} not stored: ${saved.error}")
                return false
            }
        }
        // Screenshot jobs are queued only after every data job was saved. Their results are not
        // checked, so a failed or duplicate screenshot job still gives true.
        chunk.screenshots.forEach { screenshot ->
            storeScreenshotJobUseCase.start(
                ScreenshotJob(chunk.visitId, chunk.visitorId, screenshot.md5, screenshot.timestamp)
            )
        }
        return true
    }
}
