/*
 * Sends the data of the current session to the server and then tidies up local storage, but only
 * when the session state is FULL. onGetSession builds a chunk and stores its end time as the
 * session's last event time. checkExpired then either reports retention expiry and cleans the
 * session, or builds data beacons. The beacons are sent one at a time through
 * sendDataBeaconsFromSession, onSendBeaconSuccess and handleDataBeacons, which call each other
 * until the list runs out or a send fails. After the last send, or a failed later send,
 * finishSyncSession stores screenshot jobs and deletes the chunk's events, and any unsent beacons
 * are saved as data jobs.
 */
package com.dynatrace.android.sessionreplay.core.usecases.sync

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.manager.SessionErrorHandler
import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoResult
import com.dynatrace.android.sessionreplay.core.usecases.beacon.BuildDataBeaconsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.beacon.SendBeaconUseCase
import com.dynatrace.android.sessionreplay.core.usecases.datajob.SaveDataJobUseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.DeleteEventsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshotjob.StoreScreenshotJobUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.CheckSessionExpiredUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.CleanSessionUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.GetSessionUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.SetSessionPartiallySentUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.UpdateSessionLastEventTimeUseCase
import com.dynatrace.android.sessionreplay.core.usecases.sessionchunk.CreateSessionChunkUseCase
import com.dynatrace.android.sessionreplay.model.APIError
import com.dynatrace.android.sessionreplay.model.BeaconSerializationError
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.DataJob
import com.dynatrace.android.sessionreplay.model.Event
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.ScreenshotJob
import com.dynatrace.android.sessionreplay.model.Session
import com.dynatrace.android.sessionreplay.model.SessionChunk
import com.dynatrace.android.sessionreplay.model.SessionState
import com.dynatrace.protocols.mobile.sessionreplay.ReasonTag
import java.util.Date

internal class SyncCurrentSessionUseCase(
    private val getSessionUseCase: GetSessionUseCase,
    private val updateSessionLastEventTimeUseCase: UpdateSessionLastEventTimeUseCase,
    private val checkSessionExpiredUseCase: CheckSessionExpiredUseCase,
    private val setSessionPartiallySentUseCase: SetSessionPartiallySentUseCase,
    private val buildDataBeaconsUseCase: BuildDataBeaconsUseCase,
    private val createSessionChunkUseCase: CreateSessionChunkUseCase,
    private val sendBeaconUseCase: SendBeaconUseCase,
    private val deleteEventsUseCase: DeleteEventsUseCase,
    private val storeScreenshotJobUseCase: StoreScreenshotJobUseCase,
    private val saveDataJobUseCase: SaveDataJobUseCase,
    private val syncSessionScreenshotJobsUseCase: SyncSessionScreenshotJobsUseCase,
    private val sessionErrorHandler: SessionErrorHandler,
    private val cleanSessionUseCase: CleanSessionUseCase,
    private val sendReasonBeaconUseCase: SendReasonBeaconUseCase,
) : UseCaseNoResult<String> {
    override fun start(visitId: String) {
        getSessionUseCase.start(visitId).doOnSuccess { session: Session ->
            if (session.sessionState == SessionState.FULL) {
                onGetSession(session)
            } else {
                DTLogger.info("Current session is not full, ignoring current sync")
            }
        }.doOnError { error: DataError ->
            DTLogger.error("Error getting current session $visitId: $error")
        }
    }

    private fun onGetSession(session: Session) {
        // A non-null chunk also updates the stored last event time to its endTime before expiry is
        // checked.
        val sessionChunk = createSessionChunkUseCase.start(session)?.also { sessionChunk: SessionChunk ->
            updateSessionLastEventTimeUseCase.start(
                UpdateSessionLastEventTimeUseCase.Params(
                    visitId = sessionChunk.visitId,
                    lastEventTimestamp = sessionChunk.endTime,
                ),
            )
        }
        if (sessionChunk != null) {
            // The copy carries the chunk's endTime, so expiry is judged on the newest event time
            // rather than on the session object, which was read before the update.
            checkExpired(session.copy(lastEventTimestamp = sessionChunk.endTime)) {
                onNotExpiredSession(sessionChunk)
            }
        } else {
            // we need to check if current session is expired
            checkExpired(session)
        }
    }

    /**
     * Only a true result counts as expired. In that case a REASON_RETENTION_TIME beacon is
     * requested, the session is cleaned and onNotExpired is skipped. The default no-op lets the
     * no-chunk path run the check without doing anything more.
     */
    private fun checkExpired(session: Session, onNotExpired: () -> Unit = {}) {
        if (checkSessionExpiredUseCase.start(session) == true) {
            sendReasonBeaconUseCase.start(
                SendReasonBeaconUseCase.Params(session.visitId, ReasonTag.REASON_RETENTION_TIME),
            )
            cleanSessionUseCase.start(session.visitId)
        } else {
            onNotExpired()
        }
    }

    private fun onNotExpiredSession(sessionChunk: SessionChunk) {
        // An empty beacon list ends the run with an info log. Nothing is sent, and the events and
        // screenshots of the chunk are left in place.
        buildDataBeaconsUseCase.start(BuildDataBeaconsUseCase.Params(sessionChunk))
            .doOnSuccess { dataBeacons ->
                if (dataBeacons.isNotEmpty()) {
                    sendDataBeaconsFromSession(dataBeacons, sessionChunk)
                } else {
                    DTLogger.info("Serialized beacons are empty for sessionChunk ${sessionChunk.visitId}")
                }
            }
            .doOnError { error: BeaconSerializationError.BeaconSerialization ->
                DTLogger.error("Error building beacon for sessionChunk ${sessionChunk.visitId}: $error")
            }
    }

    /**
     * On failure of this first send, the error goes to the session error handler, and at this
     * stage no data job is saved and no event is deleted.
     */
    private fun sendDataBeaconsFromSession(dataBeaconList: List<ByteArray>, sessionChunk: SessionChunk) {
        // Send first beacon from the list
        sendBeaconUseCase.start(SendBeaconUseCase.Params(sessionChunk.visitId, dataBeaconList.first()))
            .doOnSuccess { response ->
                onSendBeaconSuccess(dataBeaconList, sessionChunk)
            }
            .doOnError { error: APIError ->
                sessionErrorHandler.handleBeaconError(
                    "Sending data beacon from session with visitId ${sessionChunk.visitId}",
                    error,
                )
            }
    }

    private fun onSendBeaconSuccess(dataBeaconList: List<ByteArray>, sessionChunk: SessionChunk) {
        // Each successful send marks the session partially sent, so a chunk with several beacons
        // triggers this once per beacon.
        setSessionPartiallySentUseCase.start(sessionChunk.visitId)
        // With beacons [A, B, C], A is sent first and B and C follow through handleDataBeacons.
        // When C succeeds, the list has size 1, so the run finishes with screenshot job sync
        // turned on.
        if (dataBeaconList.size > 1) {
            // remove the sent beacon from the list and call handleDataBeacons with the remaining list
            val newList = dataBeaconList.toMutableList().also { list -> list.remove(dataBeaconList.first()) }
            handleDataBeacons(newList, sessionChunk)
        } else {
            finishSyncSession(sessionChunk, syncScreenshotJobs = true)
        }
    }

    /**
     * This differs from sendDataBeaconsFromSession only in what happens on failure.
     */
    private fun handleDataBeacons(dataBeaconList: List<ByteArray>, sessionChunk: SessionChunk) {
        // Send first beacon from the list, and if success call onSendBeaconSuccess with the same list
        // If sendBeacon fails, we get the error and call finishSyncSession and onSendDataBeaconError
        sendBeaconUseCase.start(SendBeaconUseCase.Params(sessionChunk.visitId, dataBeaconList.first()))
            .doOnSuccess { onSendBeaconSuccess(dataBeaconList, sessionChunk) }
            .doOnError { error: APIError ->
                finishSyncSession(sessionChunk, syncScreenshotJobs = false)
                // By this point the events are deleted and screenshot jobs stored without syncing.
                // Every beacon still in the list, including the one that failed, is then saved as
                // a data job.
                sessionErrorHandler.handleBeaconError(
                    "Sending data beacon from session with visitId ${sessionChunk.visitId}",
                    error,
                )
                onSendDataBeaconError(dataBeaconList, sessionChunk)
            }
    }

    private fun finishSyncSession(sessionChunk: SessionChunk, syncScreenshotJobs: Boolean) {
        // handle screenshots
        with(sessionChunk) {
            // Screenshot jobs are stored first, then the chunk's events are copied into a new
            // ArrayList and passed for deletion.
            handleSessionScreenshots(this, syncScreenshotJobs)
            // delete events used for this chunk
            deleteEventsUseCase.start(ArrayList<Event>(events))
        }
    }

    private fun handleSessionScreenshots(sessionChunk: SessionChunk, syncScreenshotJobs: Boolean) {
        // create screenshot job and sync them
        sessionChunk.screenshots.forEach { screenshot ->
            with(sessionChunk) {
                createScreenshotJob(visitId, visitorId, screenshot)
            }
        }
        // Syncing runs only when every beacon was sent. After a failed send the jobs stay stored
        // but are not synced here.
        if (syncScreenshotJobs) {
            syncSessionScreenshotJobsUseCase.start(sessionChunk.visitId)
        }
    }

    private fun onSendDataBeaconError(dataBeaconList: List<ByteArray>, sessionChunk: SessionChunk) {
        // Each remaining beacon is saved on its own with version 1 and the chunk's start time. A
        // failed save is logged, and the loop carries on with the rest.
        dataBeaconList.forEach { dataBeacon ->
            val result = saveDataJobUseCase.start(
                SaveDataJobUseCase.SaveDataJobParams(
                    DataJob(
                        version = 1,
                        beacon = dataBeacon,
                        visitId = sessionChunk.visitId,
                        startTime = Date(sessionChunk.startTime),
                    ),
                ),
            )
            if (result is Result.Error) {
                DTLogger.error("Error saving data job for beacon ${sessionChunk.visitId}: ${result.error}")
            }
        }
    }

    private fun createScreenshotJob(visitId: String, visitorId: String, screenshot: SessionChunk.ScreenshotInfo) {
        // A failed store is only logged and does not stop the other screenshots or the event
        // deletion that follows.
        val result = storeScreenshotJobUseCase.start(
            ScreenshotJob(
                visitId = visitId,
                visitorId = visitorId,
                md5 = screenshot.md5,
                startTime = screenshot.timestamp,
            ),
        )
        if (result is Result.Error) {
            DTLogger.error("Error storing screenshot job for screenshot ${screenshot.md5}: ${result.error}")
        }
    }
}
