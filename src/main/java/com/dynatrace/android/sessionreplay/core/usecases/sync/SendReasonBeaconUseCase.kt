/*
 * Sends one beacon that tells the server why a session ended, given a visit id and a reason tag.
 * start loads the session, and onGetSession picks an event timestamp. buildReasonBeacon then
 * serializes the ReasonBeaconData made by getReasonBeaconData, and sendReasonBeacon posts the
 * bytes. Each step runs only when the step before it succeeded. Failures while loading, finding a
 * timestamp or building are only logged, while a send failure goes to the session error handler.
 */
package com.dynatrace.android.sessionreplay.core.usecases.sync

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.manager.SessionErrorHandler
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoResult
import com.dynatrace.android.sessionreplay.core.usecases.beacon.BuildReasonBeaconUseCase
import com.dynatrace.android.sessionreplay.core.usecases.beacon.SendBeaconUseCase
import com.dynatrace.android.sessionreplay.core.usecases.beacon.model.ReasonBeaconData
import com.dynatrace.android.sessionreplay.core.usecases.event.GetAllEventsByVisitIdUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.GetSessionUseCase
import com.dynatrace.android.sessionreplay.model.APIError
import com.dynatrace.android.sessionreplay.model.BeaconSerializationError
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.Session
import com.dynatrace.protocols.mobile.sessionreplay.ReasonTag

internal class SendReasonBeaconUseCase(
    private val getSessionUseCase: GetSessionUseCase,
    private val getAllEventsByVisitIdUseCase: GetAllEventsByVisitIdUseCase,
    private val buildReasonBeaconUseCase: BuildReasonBeaconUseCase,
    private val sendBeaconUseCase: SendBeaconUseCase,
    private val sessionErrorHandler: SessionErrorHandler,
) : UseCaseNoResult<SendReasonBeaconUseCase.Params> {

    /**
     * visitId selects the session to report on, and reason is copied unchanged into the beacon.
     */
    data class Params(
        val visitId: String,
        val reason: ReasonTag,
    ) : UseCase.Params()

    override fun start(params: Params) {
        getSessionUseCase.start(params.visitId).doOnSuccess { session: Session ->
            onGetSession(session = session, reason = params.reason)
        }.doOnError { error: DataError ->
            DTLogger.error("Error getting session ${params.visitId}: $error")
        }
    }

    private fun onGetSession(session: Session, reason: ReasonTag) {
        // The stored last event timestamp is used first, and the event list is read only when that
        // timestamp is null.
        session.lastEventTimestamp?.let {
            buildReasonBeacon(session, it, reason)
        } ?: run {
            // The fallback is the start time, in epoch milliseconds, of the last event returned
            // for the visit. If the visit has no events, no beacon is built or sent.
            getAllEventsByVisitIdUseCase.start(session.visitId).lastOrNull()?.let { event ->
                buildReasonBeacon(session, event.startTime.time, reason)
            } ?: run {
                DTLogger.error("No event timestamp found for session ${session.visitId}")
            }
        }
    }

    private fun buildReasonBeacon(session: Session, eventTimestamp: Long, reason: ReasonTag) {
        // TRY BUILD AND SEND REASON BEACON
        buildReasonBeaconUseCase.start(
            BuildReasonBeaconUseCase.Params(
                getReasonBeaconData(session, eventTimestamp, reason),
            ),
        ).doOnSuccess { serializedBeacon: ByteArray ->
            sendReasonBeacon(serializedBeacon, session.visitId)
        }.doOnError { error: BeaconSerializationError.BeaconSerialization ->
            DTLogger.error("Error building reason beacon for session ${session.visitId}: $error")
        }
    }

    private fun sendReasonBeacon(reasonBeacon: ByteArray, visitId: String) {
        // Only the failure path is handled here, and the result of a successful send is not used.
        sendBeaconUseCase.start(
            SendBeaconUseCase.Params(visitId, reasonBeacon),
        ).doOnError { error: APIError ->
            sessionErrorHandler.handleBeaconError("Sending reason beacon from session with visitId $visitId", error)
        }
    }

    private fun getReasonBeaconData(
        session: Session,
        eventTimestamp: Long,
        reason: ReasonTag,
    ): ReasonBeaconData {
        // The one chosen timestamp fills both dtcTimestamp and trcTimestamp.
        return ReasonBeaconData(
            visitorId = session.visitorId,
            visitId = session.visitId,
            dtcTimestamp = eventTimestamp,
            trcTimestamp = eventTimestamp,
            reason = reason,
        )
    }
}
