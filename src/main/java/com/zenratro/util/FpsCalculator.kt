/*
 * Implementations are ticked once per frame, expose the measured rate as fps and can be restarted.
 */
package com.zenratro.util

/**
 * Measures the rate of the frames it is ticked with.
 */
interface FpsCalculator {
    val fps: Double

    fun restart()

    /**
     * Registers a frame at the current time and returns that time.
     */
    fun tick(): Long
}
