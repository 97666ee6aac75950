/*
 * A single-method clock interface, so a lambda can supply the time; SYSTEM reads the boot-relative
 * clock, which changes to the wall clock don't affect.
 */
package com.zenratro.util

import android.os.SystemClock

/**
 * Source of the current time, so the FPS calculation can be given another clock.
 */
fun interface TimeProvider {
    fun getTimeInMillis(): Long

    companion object {
        /**
         * Milliseconds since boot, a clock that only moves forward.
         */
        @JvmField
        val SYSTEM = TimeProvider { SystemClock.elapsedRealtime() }
    }
}
