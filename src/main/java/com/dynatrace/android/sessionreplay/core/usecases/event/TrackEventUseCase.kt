/*
 * Stores a tracked event only when its session exists, so the session lookup gates everything. The
 * screenshot is moved before the event is saved. A failed move clears the screenshot fields on the
 * event itself, so the stored event never names a screenshot that was not moved.
 */
package com.dynatrace.android.sessionreplay.core.usecases.event

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoResult
import com.dynatrace.android.sessionreplay.core.usecases.screenshot.MoveScreenshotFromTmpUseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.GetSessionUseCase
import com.dynatrace.android.sessionreplay.model.Event
import com.dynatrace.android.sessionreplay.model.Result

/**
 * Stores an event of a stored session. Its screenshot moves from the temporary folder to the
 * final one first; when that fails the event is stored without a screenshot.
 */
internal class TrackEventUseCase(
    private val saveEventUseCase: SaveEventUseCase,
    private val getSessionUseCase: GetSessionUseCase,
    private val moveScreenshotFromTmpUseCase: MoveScreenshotFromTmpUseCase,
) : UseCaseNoResult<TrackEventUseCase.Params> {

    override fun start(params: Params) {
        val event = params.event
        getSessionUseCase.start(params.visitId).doOnSuccess {
            // An event without a screenshot id is saved directly, with no move attempted.
            event.screenshotId?.let { screenshotId ->
                val moved = moveScreenshotFromTmpUseCase.start(
                    MoveScreenshotFromTmpUseCase.Params(params.visitId, screenshotId)
                )
                if (moved is Result.Error) {
                    DTLogger.error("Screenshot $screenshotId of ${event.type} event not stored: ${moved.error}")
                    // The event object is changed in place, so the caller's instance also loses
                    // its screenshot id and size.
                    event.screenshotId = null
                    event.screenshotSize = 0
                }
            }
            saveEventUseCase.start(SaveEventUseCase.Params(params.visitId, event))
            DTLogger.tracking("Event ${event.type} stored for visit ${params.visitId}")
        }.doOnError {
            // With no session the event is not saved, and its screenshot, if any, is not moved.
            DTLogger.warning("Event ${event.type} dropped, no session ${params.visitId}: $it")
        }
    }

    data class Params(val visitId: String, val event: Event) : UseCase.Params()
}
