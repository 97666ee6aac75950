/*
 * Trims one visit's stored events down to what TrimEventsUseCase keeps. All events for the visit
 * id are read, sorted newest first by start time, and handed to TrimEventsUseCase, which splits
 * them into kept and removed lists. Only the removed ones are deleted, and then a log line is
 * saved under the same visit id. A failed trim or an empty removal list leaves the stored events
 * and the log untouched.
 */
package com.dynatrace.android.sessionreplay.core.usecases.trim

import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoResult
import com.dynatrace.android.sessionreplay.core.usecases.event.DeleteEventsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.GetAllEventsByVisitIdUseCase
import com.dynatrace.android.sessionreplay.core.usecases.log.SaveLogUseCase
import com.dynatrace.android.sessionreplay.model.Log
import com.dynatrace.android.sessionreplay.model.Result

/**
 * Keeps only the latest events of a session, as TrimEventsUseCase picks them, and deletes the
 * older ones.
 */
internal class TrimSessionUseCase(
    private val getAllEventsByVisitIdUseCase: GetAllEventsByVisitIdUseCase,
    private val trimEventsUseCase: TrimEventsUseCase,
    private val deleteEventsUseCase: DeleteEventsUseCase,
    private val saveLogUseCase: SaveLogUseCase,
) : UseCaseNoResult<String> {
    /**
     * params is the visit id, and it keys both the event query and the saved log entry.
     */
    override fun start(params: String) {
        // Newest first, the order TrimEventsUseCase walks.
        val events = getAllEventsByVisitIdUseCase.start(params).sortedByDescending { it.startTime.time }
        val result = trimEventsUseCase.start(TrimEventsUseCase.TrimEventsParams(events))
        if (result is Result.Success && result.data.toRemoveEvents.isNotEmpty()) {
            deleteEventsUseCase.start(result.data.toRemoveEvents)
            // The log is saved after the delete call and reports the kept count and trimmedTime.
            // For example, 40 kept events spanning 60000 ms give "Session trimmed to 40 events
            // (60000 ms)".
            saveLogUseCase.start(
                SaveLogUseCase.Params(
                    Log(params, "Session trimmed to ${result.data.trimmedEvents.size} events (${result.data.trimmedTime} ms)")
                )
            )
        }
    }
}
