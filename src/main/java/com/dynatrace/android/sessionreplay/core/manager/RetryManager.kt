/*
 * Keeps one count of consecutive failures and calls back either to retry or to give up; both
 * methods lock the instance, so threads share a consistent count.
 */
package com.dynatrace.android.sessionreplay.core.manager

/**
 * Counts failed sends in a row and gives up after too many.
 */
internal interface RetryManager {
    fun manageRetry(onMaxRetries: () -> Unit, onRetry: () -> Unit)

    fun reset()
}

/**
 * After MAX_RETRIES failures in a row onMaxRetries runs and the count starts again; a success
 * resets it.
 */
internal class RetryManagerImpl : RetryManager {
    private var retries = 0

    @Synchronized
    override fun manageRetry(onMaxRetries: () -> Unit, onRetry: () -> Unit) {
        // With MAX_RETRIES at 3, the first failure makes the count 1 and calls onRetry, and the
        // second makes it 2 and calls onRetry. The third reaches 3, resets the count to 0 and
        // calls onMaxRetries.
        retries++
        if (retries >= MAX_RETRIES) {
            retries = 0
            onMaxRetries()
        } else {
            onRetry()
        }
    }

    @Synchronized
    override fun reset() {
        retries = 0
    }

    companion object {
        private const val MAX_RETRIES = 3
    }
}
