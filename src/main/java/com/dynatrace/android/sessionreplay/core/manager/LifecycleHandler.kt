/*
 * Lets callers query and drive the start, record and stop phases of session replay.
 */
package com.dynatrace.android.sessionreplay.core.manager

import android.app.Application
import com.dynatrace.android.sessionreplay.core.configuration.ConfigurationWrapper

interface LifecycleHandler {

    fun isStarted(): Boolean

    fun isRecording(): Boolean

    fun isStopped(): Boolean

    fun start(application: Application, config: ConfigurationWrapper)

    fun record()

    fun stop(forceDelete: Boolean)
}
