/*
 * Puts the clock behind TimeProvider, so TimeHelper's comparisons against now can run on any
 * supplied clock.
 */
package com.dynatrace.android.sessionreplay.core.utils

import com.dynatrace.android.sessionreplay.model.Millis

/**
 * Gives the current time in milliseconds.
 */
interface TimeProvider {
    fun currentTimeMillis(): Long
}

class SystemTimeProvider : TimeProvider {
    override fun currentTimeMillis(): Long = System.currentTimeMillis()
}

/**
 * Each check reads the provider once. With now at 10_000, start 4_000 and a retention of 5_000,
 * the difference is 6_000 > 5_000, so the result is true. A gap of exactly 5_000 gives false.
 */
class TimeHelper(private val timeProvider: TimeProvider) {
    /** True when the given time in milliseconds lies before now. */
    fun isPast(timeMillis: Long): Boolean = timeMillis < timeProvider.currentTimeMillis()

    /**
     * True when more than the retention time has passed since start. Compared as a difference, so
     * an unlimited retention of Long.MAX_VALUE never expires.
     */
    fun isPast(startMillis: Long, retention: Millis): Boolean =
        timeProvider.currentTimeMillis() - startMillis > retention.value
}
