/*
 * Times nested intervals: each end pairs with the most recent unmatched start and logs the
 * milliseconds between them.
 */
package com.zenratro.util.bench

import android.os.SystemClock
import com.zenratro.log.Log
import java.util.Stack

open class TimeKeeper {

    protected val queue = Stack<Long>()

    protected fun tick() = SystemClock.elapsedRealtime()

    fun start() = queue.push(tick())

    fun end(tag: String, message: String) {
        // Calling end with no pending start throws EmptyStackException.
        Log.w(tag, message, tick() - queue.pop())
    }

}
