/*
 * An Executor that sends each block to the main looper.
 */
package com.dynatrace.android.sessionreplay.tracking.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/**
 * Runs each block on the main thread.
 */
internal class MainThreadExecutor : Executor {
    private val handler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        // Posting always queues the block, so it never runs inline, even when execute is called
        // from the main thread.
        handler.post(command)
    }
}
