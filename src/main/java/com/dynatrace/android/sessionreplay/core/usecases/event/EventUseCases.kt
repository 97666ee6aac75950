/*
 * Wraps the event repository in single-purpose use cases for storing, reading, updating and
 * deleting events; each delegates to one repository call, except the update, which loops.
 */
package com.dynatrace.android.sessionreplay.core.usecases.event

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoParams
import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoResult
import com.dynatrace.android.sessionreplay.data.repositories.EventRepository
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.Event
import com.dynatrace.android.sessionreplay.model.Result

internal class SaveEventUseCase(private val eventRepository: EventRepository) :
    UseCase<SaveEventUseCase.Params, Result<Long, DataError>> {
    /**
     * The event is stored under the given visit id and the repository's Result is returned
     * unchanged.
     */
    override fun start(params: Params) = eventRepository.save(params.visitId, params.event)

    data class Params(val visitId: String, val event: Event) : UseCase.Params()
}

internal class GetAllEventsUseCase(private val eventRepository: EventRepository) :
    UseCaseNoParams<Result<List<Event>, DataError>> {
    /**
     * Reads the events of every visit, not of a single visit.
     */
    override fun start() = eventRepository.getAll()
}

/**
 * The visit's events, oldest first; none when they cannot be read.
 */
internal class GetAllEventsByVisitIdUseCase(private val eventRepository: EventRepository) :
    UseCase<String, List<Event>> {
    override fun start(params: String) = eventRepository.getByVisitId(params)
}

/**
 * Touches whose system timestamp lies between the two times, both included.
 */
internal class GetAllEventsBetweenSystemTimesUseCase(private val eventRepository: EventRepository) :
    UseCase<GetAllEventsBetweenSystemTimesUseCase.Params, List<Event>> {
    /**
     * Both times go to the repository unchanged; the use case itself does no filtering.
     */
    override fun start(params: Params) = eventRepository.getBetweenSystemTimes(params.startTime, params.endTime)

    data class Params(val startTime: Long, val endTime: Long) : UseCase.Params()
}

/**
 * Stores the given events again, with the rage tap flag they now carry.
 */
internal class UpdateRageTapTouchesUseCase(private val eventRepository: EventRepository) :
    UseCaseNoResult<List<Event>> {
    override fun start(params: List<Event>) {
        // One update call per event, in list order; an empty list makes no calls.
        params.forEach { eventRepository.update(it) }
    }
}

internal class DeleteEventsUseCase(private val eventRepository: EventRepository) : UseCaseNoResult<List<Event>> {
    override fun start(params: List<Event>) {
        // An empty list is skipped, so the repository is never called with nothing to delete;
        // otherwise the whole list goes in one call.
        if (params.isNotEmpty()) eventRepository.delete(params)
    }
}
