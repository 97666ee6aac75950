/*
 * Lets work reach the main thread from any thread by comparing the caller's looper with the main
 * one.
 */
package com.zenratro.util

import android.os.Handler
import android.os.Looper

/**
 * Runs work on the main (UI) thread.
 */
object Thread {

    /**
     * Runs the task at once when called on the main thread; otherwise posts it to the main looper.
     */
    @JvmStatic
    fun runOnUiThread(runnable: Runnable) {
        val mainLooper = Looper.getMainLooper()
        // A thread without a looper has a null myLooper, so it takes the posting branch.
        if (Looper.myLooper() == mainLooper) {
            runnable.run()
        } else {
            Handler(mainLooper).post(runnable)
        }
    }
}
