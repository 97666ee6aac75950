/*
 * Lets callers hand over work that needs a Context, optionally together with a CoroutineScope to
 * run it in.
 */
package com.dynatrace.android.sessionreplay.core.manager

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/**
 * Runs blocks that need the application context, once there is one.
 */
internal interface ContextExecutor {
    fun execute(block: (Context) -> Unit)

    fun executeWithCoroutine(block: (Context, CoroutineScope) -> Unit)
}
