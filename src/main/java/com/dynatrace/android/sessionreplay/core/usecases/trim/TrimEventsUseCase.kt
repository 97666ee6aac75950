/*
 * Splits a list of events into a kept prefix and a tail to remove: events are taken in order until
 * both the elapsed time from the first event and the size of its distinct screenshots strictly
 * exceed the minimums, and if that never happens, all are kept and none removed.
 */
package com.dynatrace.android.sessionreplay.core.usecases.trim

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.model.Event
import com.dynatrace.android.sessionreplay.model.Result

class TrimEventsUseCase :
    UseCase<TrimEventsUseCase.TrimEventsParams, Result<TrimEventsUseCase.TrimEventsResult, Unit>> {
    data class TrimEventsParams(
        val events: List<Event>,
        val minTime: Long = MIN_TIME_IN_MS,
        val minSize: Long = MIN_SIZE_IN_B
    ) : UseCase.Params()

    class TrimEventsResult(
        val trimmedEvents: List<Event>,
        val trimmedTime: Long,
        val trimmedSize: Long,
        val toRemoveEvents: List<Event>
    )

    override fun start(params: TrimEventsParams): Result<TrimEventsResult, Unit> {
        if (params.events.isEmpty()) return Result.Success(
            TrimEventsResult(
                emptyList(),
                0, 0, emptyList()
            )
        )
        var endIndex: Int = -1
        var time:Long = 0
        var size: Long = 0
        val firstEventTimeInMS: Long = params.events[0].startTime.time
        val contained: HashSet<String> = HashSet()

        val outList: ArrayList<Event> = ArrayList()
        for ((index, event) in params.events.withIndex()) {
            outList.add(event)

            // Each distinct screenshot is counted only once towards the size
            val id = event.screenshotId
            if (!id.isNullOrBlank() && !contained.contains(id)) {
                size += event.screenshotSize
                contained.add(id)
            }

            // Elapsed time is the first event's start minus this one's, so it is positive only for
            // events that started before the first.
            time = firstEventTimeInMS - event.startTime.time
            if (time > params.minTime && size > params.minSize){
                // Breaking at index 3 gives endIndex 4, so events 0 to 3 are kept and events from
                // 4 on are removed.
                endIndex = index + 1
                break
            }
        }

        time = firstEventTimeInMS - outList.last().startTime.time

        /**
         * endIndex stays -1 without a break and equals the list size when the last event crosses
         * both limits; in either case nothing is removed.
         */
        val toRemove =
            if (endIndex >= 0 && endIndex < params.events.size) params.events.subList(
                endIndex,
                params.events.size
            ) else emptyList()
        return Result.Success(TrimEventsResult(outList, time, size, toRemove))
    }

    companion object {
        private const val MIN_TIME_IN_MS:Long = 10000 //ms
        private const val MIN_SIZE_IN_B:Long = 300 * 1024 //300KB
    }
}
