package com.zenratro.util

/**
 * Source of the current time, so the FPS calculation can be given another clock.
 */
fun interface TimeProvider {
    fun getTimeInMillis(): Long

    companion object {
        @JvmField
        val SYSTEM = TimeProvider { System.currentTimeMillis() }
    }
}
