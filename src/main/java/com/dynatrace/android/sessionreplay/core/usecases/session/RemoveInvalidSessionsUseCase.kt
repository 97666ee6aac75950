/*
 * Removes stored sessions, other than the current visit, that have passed their retention time or
 * are left in an unusable state. Each session returned by the get-all use case is checked in turn.
 * Expired ones first get a retention-time reason beacon, and any expired or invalid session is
 * then cleaned by its visit ID.
 */
package com.dynatrace.android.sessionreplay.core.usecases.session

import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoResult
import com.dynatrace.android.sessionreplay.core.usecases.sync.SendReasonBeaconUseCase
import com.dynatrace.android.sessionreplay.core.usecases.syncjob.CheckSessionEmptyUseCase
import com.dynatrace.android.sessionreplay.model.Session
import com.dynatrace.protocols.mobile.sessionreplay.ReasonTag

internal class RemoveInvalidSessionsUseCase(
    private val getAllSessionsUseCase: GetAllSessionsUseCase,
    private val cleanSessionUseCase: CleanSessionUseCase,
    private val checkSessionExpiredUseCase: CheckSessionExpiredUseCase,
    private val checkSessionEmptyUseCase: CheckSessionEmptyUseCase,
    private val sendReasonBeaconUseCase: SendReasonBeaconUseCase,
) : UseCaseNoResult<String> {

    override fun start(currentSessionVisitId: String) {
        // find sessions that need cleaning/discard
        val sessions = getAllSessionsUseCase.start()

        for (session in sessions) {
            // discard current visitID
            if (session.visitId == currentSessionVisitId) {
                continue
            }

            // sessionExpired is null when the expiry check is undecided
            val sessionExpired = checkSessionExpiredUseCase.start(session)
            // The state check runs for every non-current session, including expired ones, so the
            // empty check is queried each time.
            val sessionStateInvalid = isNonCurrentSessionStateInvalid(session)

            // An undecided (null) result sends no beacon; only an explicit true does.
            if (sessionExpired == true) {
                sendReasonBeaconUseCase.start(
                    SendReasonBeaconUseCase.Params(
                        session.visitId,
                        ReasonTag.REASON_RETENTION_TIME,
                    ),
                )
            }

            // An invalid state alone triggers cleanup without a beacon, so a session that is not
            // expired but empty is removed silently.
            if (sessionExpired == true || sessionStateInvalid) {
                // Clean up everything related to this session
                cleanSessionUseCase.start(session.visitId)
            }
        }
    }

    private fun isNonCurrentSessionStateInvalid(session: Session): Boolean {
        // A crash flag makes the session invalid only while didCrash is false; for example,
        // isCrash true with didCrash true leaves crashed false.
        val crashed = (session.isCrash || session.isTrimCrash) && !session.didCrash
        val sessionEmpty = checkSessionEmptyUseCase.start(session.visitId)

        // Any one condition is enough, so a non-current session still flagged as recording counts
        // as invalid.
        return session.isRecording || crashed || sessionEmpty
    }
}
