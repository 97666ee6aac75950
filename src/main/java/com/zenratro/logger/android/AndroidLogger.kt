/*
 * Writes session messages to android.util.Log at info level, but only while a session flag is set.
 * startSession sets the flag and endSession clears it, using the lock and flag inherited from
 * AbstractLogger.
 */
package com.zenratro.logger.android

import android.content.Context
import com.zenratro.logger.AbstractLogger

/**
 * Writes the session messages to the Android log.
 */
class AndroidLogger : AbstractLogger() {

    override fun startSession(context: Context) {
        synchronized(lock) { isSessionStarted = true }
    }

    override fun endSession(successful: Boolean) {
        synchronized(lock) { isSessionStarted = false }
    }

    override fun log(tag: String, message: String) {
        if (isSessionStarted) {
            android.util.Log.i(tag, message)
        }
    }
}
