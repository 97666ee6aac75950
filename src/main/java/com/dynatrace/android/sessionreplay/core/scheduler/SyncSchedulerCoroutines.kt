/*
 * Runs a background loop on the IO dispatcher that periodically queues the scheduler flow for the
 * current visit, going through the context executor and task manager.
 */
package com.dynatrace.android.sessionreplay.core.scheduler

import com.dynatrace.android.sessionreplay.core.TrackingState
import com.dynatrace.android.sessionreplay.core.executor.TaskManager
import com.dynatrace.android.sessionreplay.core.executor.schedulerFlowTask
import com.dynatrace.android.sessionreplay.core.manager.ContextExecutor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Every SYNC_INTERVAL_MS, while a visit is recorded, queues the scheduler flow that removes
 * invalid sessions and sends what is pending.
 */
internal class SyncSchedulerCoroutines(
    private val contextExecutor: ContextExecutor,
    private val taskManager: TaskManager,
    private val trackingState: TrackingState,
) {
    /**
     * SupervisorJob keeps the scope alive if one child coroutine fails.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    init {
        // The loop starts as soon as the object is built and waits before its first check, so the
        // first flow is queued one minute after construction at the earliest.
        scope.launch {
            while (isActive) {
                delay(SYNC_INTERVAL_MS)
                // With no current visit that round is skipped and the loop simply waits again.
                trackingState.currentVisitId?.let { visitId ->
                    contextExecutor.execute { context -> taskManager.enqueueTask(context, schedulerFlowTask(visitId)) }
                }
            }
        }
    }

    companion object {
        private const val SYNC_INTERVAL_MS = 60_000L
    }
}
