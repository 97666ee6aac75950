package com.dynatrace.android.sessionreplay.core.usecases.screenshot

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.manager.SessionStopper
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.purge.PurgeScreenshotsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.CleanSessionUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.GetAllSessionsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.sync.SendReasonBeaconUseCase
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.Session
import com.dynatrace.protocols.mobile.sessionreplay.ReasonTag

// On Disk Full
//   Frees space step by step until the file fits:
//   purge screenshots, clean not sent sessions, stop/clean the current one,
//   clean sent sessions and finally stop the current session.
//   Crashed sessions are never cleaned.
//   should be called with current visitId which should be not null

internal class FreeUpSpaceUseCase(
    private val getAllSessionsUseCase: GetAllSessionsUseCase,
    private val cleanSessionUseCase: CleanSessionUseCase,
    private val sessionStopper: SessionStopper,
    private val checkImageCanFitUseCase: CheckImageCanFitUseCase,
    private val purgeScreenshotsUseCase: PurgeScreenshotsUseCase,
    private val sendReasonBeaconUseCase: SendReasonBeaconUseCase
) : UseCase<FreeUpSpaceUseCase.Params, Boolean> {

    data class Params(val visitId: String, val fileSize: Long) : UseCase.Params()

    override fun start(params: Params): Boolean { //returns whether there is enough space to write the file

        val sessionsData = getSessionsData(params.visitId)

        fun cleanSessions(sessions: List<Session>) {
            DTLogger.warning("Free up space -> clean sessions: $sessions")
            sessions.forEach { session ->
                sendReasonBeacon(session.visitId)
                cleanSessionUseCase.start(session.visitId)
            }
        }

        fun freedStorage(): Boolean { // have I freed enough storage yet?
            return checkImageCanFitUseCase.start(params.fileSize)
        }

        if (sessionsData.current != null) {
            //step 1 - purge screenshots directory
            DTLogger.warning("Free up space -> purge screenshots")
            val purgeResult = purgeScreenshotsUseCase.start()
            // A purge that alone freed at least fileSize bytes is taken as enough, so the fit
            // check is skipped; a failed purge falls through to step 2.
            if (purgeResult is Result.Success && purgeResult.data >= params.fileSize) return true

            //step 2 - clean sessions not sent but NO CRASHES (clean events and send beacon)
            DTLogger.warning("Free up space -> clean not sent & not crashed sessions")
            // Each cleaned session gets a full-storage reason beacon before its data is removed.
            cleanSessions(sessionsData.noSentNoCrashed)
            if (freedStorage()) return true

            //step 3 - if the current session was never sent, clean and stop it
            if (sessionsData.current.isPartiallySent.not()) {
                DTLogger.warning("Free up space -> stop and clean current (not sent)")
                sendReasonBeacon(sessionsData.current.visitId)
                cleanSessionUseCase.start(sessionsData.current.visitId)
                // The run ends with false even if cleaning freed enough, since the session is
                // stopped anyway.
                sessionStopper.run(false)  //never flush as the current session was never sent
                return false   //can't free up enough space
            }

            //step 4 - clean sessions sent NO CRASHES (clean events and send beacon)
            DTLogger.warning("Free up space -> clean sent & not crashed sessions")
            // Sent sessions go last among the others because some of their data already left the
            // device.
            cleanSessions(sessionsData.sentNoCrashed)
            if (freedStorage()) return true

            //step 5 - stop current session
            DTLogger.warning("Free up space -> stop current sent session")
            // Sent sessions are not cleaned here; the current one is only stopped, so its data
            // stays.
            sessionStopper.run(false)
            return false   //can't free up enough space
        } else {
            // Without the current session in storage nothing is purged or cleaned and false is
            // returned.
            DTLogger.error("Free up space -> must be triggered by current session")
        }
        return false
    }

    private data class SessionsData(
        val current: Session?,
        val sentNoCrashed: MutableList<Session>,
        val noSentNoCrashed: MutableList<Session>
    )

    /**
     * Splits stored sessions into the current one and two cleanable groups; crashed sessions land
     * in neither list, so they are never cleaned. The current visit is matched first, so it is
     * kept even if it crashed.
     */
    private fun getSessionsData(currentVisitId: String): SessionsData {
        val sentNoCrashed = mutableListOf<Session>()
        val noSentNoCrashed = mutableListOf<Session>()
        var current: Session? = null
        getAllSessionsUseCase.start().forEach { session ->
            when {
                // If no stored session has this visitId, current stays null and start frees
                // nothing.
                session.visitId == currentVisitId -> {
                    current = session
                }
                // Sessions sent partially count as sent; order of when branches makes the crash
                // check apply to every non-current session.
                session.isPartiallySent && !session.didCrash -> {
                    sentNoCrashed += session
                }
                !session.didCrash -> {
                    noSentNoCrashed += session
                }
                else -> {
                    // crashed session: do not do anything
                }
            }
        }
        return SessionsData(current, sentNoCrashed, noSentNoCrashed)
    }

    private fun sendReasonBeacon(visitId: String) {
        sendReasonBeaconUseCase.start(SendReasonBeaconUseCase.Params(visitId, ReasonTag.REASON_FULL_STORAGE))
    }
}
