/*
 * Counts finished tasks and, for tracked events, lowers the idle counter that Espresso tests wait
 * on.
 */
package com.dynatrace.android.sessionreplay.core

import android.content.Intent
import com.dynatrace.android.logging.DTLogger

/**
 * Hears from the task queue: each finished task, and intents that carry no task.
 */
internal object ServiceMessenger {

    /**
     * Readable from any thread; only this object can change it.
     */
    @Volatile
    var finishedTasks: Int = 0
        private set

    fun notifyTaskFinished(trackEvent: Boolean) {
        finishedTasks++
        // Pairs with the increment made when a tracked event was queued.
        if (trackEvent) {
            EspressoIdlingResource.decrement("Track event task finished")
        }
    }

    fun processIntent(intent: Intent) {
        // Only the action is logged; nothing else is done with the intent.
        DTLogger.warning("Intent without a task ignored: ${intent.action}")
    }
}
