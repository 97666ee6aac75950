/*
 * Every method passes its arguments straight to android.util.Log at the matching level. The
 * throwable defaults to null, which logs the message without a stack trace.
 */
package es.milevik.carsharing.common.utils

import android.util.Log

/**
 * The app's log: tagged messages to logcat, with the error that caused them when there is one.
 */
object Logger {

    fun d(tag: String, message: String, throwable: Throwable? = null) {
        Log.d(tag, message, throwable)
    }

    fun i(tag: String, message: String, throwable: Throwable? = null) {
        Log.i(tag, message, throwable)
    }

    fun w(tag: String, message: String, throwable: Throwable? = null) {
        Log.w(tag, message, throwable)
    }

    fun e(tag: String, message: String, throwable: Throwable? = null) {
        Log.e(tag, message, throwable)
    }
}
