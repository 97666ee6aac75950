/*
 * Decides from the process name alone whether code runs in the app's main process.
 */
package com.dynatrace.android.internal.api

import android.app.Application
import android.os.Build

/**
 * Tells whether this is the app's own process, in which its screens run, rather than a separate
 * process of one of its services (named "package:name").
 */
internal class ProcessAnalyzer {
    fun isInternalProcess(): Boolean {
        val processName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Application.getProcessName() else null
        // Without a name, as on every release before Android P, the process counts as the main
        // one.
        return processName == null || !processName.contains(':')
    }
}
