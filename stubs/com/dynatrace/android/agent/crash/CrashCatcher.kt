/*
 * Stand-in for the monitoring agent (not served): catches uncaught exceptions, tells its
 * listeners, then hands the exception to the handler that was there before.
 */
package com.dynatrace.android.agent.crash

object CrashCatcher {
    private val listeners = mutableListOf<CrashListener>()
    private var previousHandler: Thread.UncaughtExceptionHandler? = null
    private var installed = false

    @JvmStatic
    @Synchronized
    fun registerUncaughtExceptionListener(listener: CrashListener) {
        if (!installed) {
            previousHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
                synchronized(this) { listeners.toList() }.forEach { it.onCrash(thread, throwable) }
                previousHandler?.uncaughtException(thread, throwable)
            }
            installed = true
        }
        if (listener !in listeners) listeners.add(listener)
    }

    @JvmStatic
    @Synchronized
    fun unregisterUncaughtExceptionListener(listener: CrashListener) {
        listeners.remove(listener)
    }
}
