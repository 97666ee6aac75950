/*
 * Marks rage taps by reading the events in a time window, keeping only the touches, flagging the
 * last few and writing them back.
 */
package com.dynatrace.android.sessionreplay.core.usecases.event

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoResult
import com.dynatrace.android.sessionreplay.model.TouchEvent

/**
 * Marks the last numOfTouches touches between the two system times as one rage tap.
 */
internal class TrackRageTapUseCase(
    private val getAllEventsBetweenSystemTimesUseCase: GetAllEventsBetweenSystemTimesUseCase,
    private val updateRageTapTouchesUseCase: UpdateRageTapTouchesUseCase,
) : UseCaseNoResult<TrackRageTapUseCase.Params> {

    override fun start(params: Params) {
        // Example: five touches in the window with numOfTouches 3 mark the last three. Fewer
        // touches than numOfTouches marks them all, a count of zero marks none, and a negative
        // count makes takeLast throw.
        val touches = getAllEventsBetweenSystemTimesUseCase
            .start(GetAllEventsBetweenSystemTimesUseCase.Params(params.startTime, params.endTime))
            .filterIsInstance<TouchEvent>()
            .takeLast(params.numOfTouches)
        touches.forEach { it.isRageTap = true }
        updateRageTapTouchesUseCase.start(touches)
    }

    data class Params(val startTime: Long, val endTime: Long, val numOfTouches: Int) : UseCase.Params()
}
