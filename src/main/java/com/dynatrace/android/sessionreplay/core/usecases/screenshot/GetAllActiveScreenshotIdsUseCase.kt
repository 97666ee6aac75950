/*
 * Builds one set of screenshot ids by reading all events first and then all screenshot jobs,
 * merging both into a single HashSet so an id used by both appears once. If either read fails, the
 * whole result becomes Result.Error(Unit) and no partial set is returned; jobs are never read when
 * the events read fails.
 */
package com.dynatrace.android.sessionreplay.core.usecases.screenshot

import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoParams
import com.dynatrace.android.sessionreplay.core.usecases.event.GetAllEventsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshotjob.GetAllScreenshotJobsUseCase
import com.dynatrace.android.sessionreplay.model.Event
import com.dynatrace.android.sessionreplay.model.Result

/**
 * Collects the ids of the screenshots referenced by events or screenshot jobs.
 */
internal class GetAllActiveScreenshotIdsUseCase(
    private val getAllEventsUseCase: GetAllEventsUseCase,
    private val getAllScreenshotJobsUseCase: GetAllScreenshotJobsUseCase
) : UseCaseNoParams<Result<Set<String>, Unit>> {

    override fun start(): Result<Set<String>, Unit> {
        val activeScreenshotIds: HashSet<String> = HashSet()
        return when (val getAllResult = getAllEventsUseCase.start()) {
            is Result.Success -> {
                activeScreenshotIds.addAll(getScreenshotsIds(getAllResult.data)) //add event screenshots to hashset
                when (val getJobsResult = getAllScreenshotJobsUseCase.start()) {
                    is Result.Success -> {
                        // Job ids are added as they stand, without the null or blank filtering
                        // applied to event ids.
                        getJobsResult.data.forEach { screenshotJob ->
                            activeScreenshotIds.add(screenshotJob.screenshotId)  //add job screenshots to hashset
                        }
                        // Example: events with ids a and b plus jobs with b and c give {a, b, c}.
                        Result.Success(activeScreenshotIds)
                    }
                    is Result.Error -> Result.Error(Unit)
                }
            }
            is Result.Error -> Result.Error(Unit)
        }
    }

    /**
     * Skips events whose screenshotId is null, empty or whitespace-only, so those events add
     * nothing to the set.
     */
    private fun getScreenshotsIds(events: List<Event>): Collection<String> {
        val eventScreenshots = HashSet<String>()
        events.forEach { event ->
            event.screenshotId?.also { screenshotId ->
                if (screenshotId.isNotBlank()) {
                    eventScreenshots.add(screenshotId)
                }
            }
        }
        return eventScreenshots
    }
}
