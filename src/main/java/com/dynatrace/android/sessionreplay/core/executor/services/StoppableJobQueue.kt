/*
 * One-method contract, so a caller can halt a queue without knowing its type.
 */
package com.dynatrace.android.sessionreplay.core.executor.services

/**
 * A queue that can be told to stop running tasks.
 */
interface StoppableJobQueue {
    fun stop()
}
