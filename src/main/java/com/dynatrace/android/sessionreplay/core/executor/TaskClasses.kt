/*
 * Defines the task value passed to the queue and the two roles around it: one that enqueues tasks
 * and one that runs them.
 */
package com.dynatrace.android.sessionreplay.core.executor

import android.content.Context
import java.io.Serializable

/**
 * A piece of work for the task queue: its type and the params its use case takes.
 */
data class Task(
    val type: TaskType,
    val params: Serializable?,
) : Serializable

/**
 * Puts tasks on the queue that runs them one at a time.
 */
internal interface TaskManager {
    /**
     * Takes a context with each call rather than holding one.
     */
    fun enqueueTask(appContext: Context, task: Task)
}

/**
 * Runs one task by starting the use case of its type.
 */
internal interface TaskExecutor {
    fun execute(task: Task)
}
