/*
 * Thin wrapper that passes each tag and message straight to the matching Android log level, with
 * no filtering or formatting.
 */
package com.dynatrace.android.logging

import android.util.Log

/**
 * Writes to the Android log.
 */
internal class AndroidNativeLogger {
    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun warning(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
