/*
 * Runs a task on the main dispatcher after a delay, as a coroutine the caller can cancel. The
 * scope's context builds a fresh Job on every read, so each launch gets its own unrelated parent.
 * Cancelling one returned Job therefore never affects the others.
 */
package com.dynatrace.android.internal.api.compose.handler

import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal open class CoroutineHandler : CoroutineScope {
    // A new Job is created on every access of the context
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + Job()

    fun launchWithDelay(
        delay: Long = DEFAULT_DELAY_MILLIS,
        task: () -> Unit
    ): Job {
        return launch {
            if (isActive) {
                try {
                    delay(delay)
                } catch (e: CancellationException) {
                    // Cancelling the returned Job during the wait ends the coroutine here, so the
                    // task never runs. For example, cancelling 100 ms into the default 300 ms wait
                    // skips the task.
                    return@launch
                }

                try {
                    task.invoke()
                } catch (_: CancellationException) {
                }
            } else {
                return@launch
            }
        }
    }

    private companion object {
        const val DEFAULT_DELAY_MILLIS: Long = 300L
    }
}
