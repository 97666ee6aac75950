/*
 * Runs only the last block given within a delay window. Each debounce call cancels the pending
 * block and schedules the new one on a one-thread scheduler, which later hands it to the executor.
 * Each schedule increments an Espresso idling counter, and a cancel or an execution decrements it.
 */
package com.dynatrace.android.sessionreplay.tracking.utils

import com.dynatrace.android.sessionreplay.tracking.helpers.EspressoTrackingIdlingResource
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

internal class Debouncer(private val executor: Executor = MainThreadExecutor()) {

    private var pendingRunnable: ScheduledFuture<*>? = null
    private val scheduledExecutor: ScheduledExecutorService = Executors.newScheduledThreadPool(1)

    @Synchronized
    fun debounce(delay: Long, block: () -> Unit) {
        // Cancelling a still-pending block also decrements the idling counter, balancing the
        // increment made when that block was scheduled.
        cancel()
        EspressoTrackingIdlingResource.increment("Debouncer: execute")
        pendingRunnable =
            scheduledExecutor.schedule({ execute(block) }, delay, TimeUnit.MILLISECONDS)
    }

    private fun execute(block: () -> Unit) {
        executor.execute(block)
        EspressoTrackingIdlingResource.decrement("Debouncer: end execute")
    }

    private fun cancel() {
        // cancel(false) returns false once the block has started or finished, and in that case
        // execute does the decrement.
        val cancelled = pendingRunnable?.cancel(false) == true
        pendingRunnable = null
        if (cancelled) {
            EspressoTrackingIdlingResource.decrement("Debouncer: cancel")
        }
    }
}
