/*
 * Turns a crash notice into a queued crash flow for the visit being recorded at that moment.
 */
package com.dynatrace.android.sessionreplay.core.manager

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.TrackingState
import com.dynatrace.android.sessionreplay.core.executor.TaskManager
import com.dynatrace.android.sessionreplay.core.executor.crashFlowTask

/**
 * Handles a crash of the app.
 */
internal interface CrashHandler {
    fun onCrash()
}

/**
 * Queues the crash flow for the visit being recorded, so the crashed session is processed and
 * sent; with no visit there is nothing to keep.
 */
internal class CrashHandlerImpl(
    private val contextExecutor: ContextExecutor,
    private val trackingState: TrackingState,
    private val taskManager: TaskManager,
) : CrashHandler {
    override fun onCrash() {
        // The visit id is read when the crash happens; with no current visit the method returns
        // without logging or queuing anything.
        val visitId = trackingState.currentVisitId ?: return
        DTLogger.info("Crash in visit $visitId")
        // Queuing goes through the context executor because the task manager needs a Context to
        // enqueue.
        contextExecutor.execute { context -> taskManager.enqueueTask(context, crashFlowTask(visitId)) }
    }
}
