/*
 * Queues tasks onto one JobIntentService, which runs queued intents one after another on a
 * background thread.
 */
package com.dynatrace.android.sessionreplay.core.executor

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.EspressoIdlingResource
import com.dynatrace.android.sessionreplay.core.executor.services.UseCaseQueueJobIntentService

internal class TaskManagerImpl : TaskManager {

    override fun enqueueTask(appContext: Context, task: Task) {
        DTLogger.info("Enqueueing task: $task")
        // Only TRACK_EVENT tasks raise the Espresso idling counter, so tests can wait for tracked
        // events.
        if (task.type == TaskType.TRACK_EVENT) {
            EspressoIdlingResource.increment("Enqueueing task: ${task.type} ${task.params}")
        }
        val intent = Intent(appContext, UseCaseQueueJobIntentService::class.java)
        intent.putExtra("task", task)
        // Every task reuses one job id, as JobIntentService expects for all work sent to the same
        // service class.
        JobIntentService.enqueueWork(
            appContext,
            UseCaseQueueJobIntentService::class.java,
            956823457,
            intent
        )
    }
}
