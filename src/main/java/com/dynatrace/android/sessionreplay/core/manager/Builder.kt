/*
 * Holds the three lifecycle callbacks set through chained setters and passes them to a new
 * LifecycleStateMachine; any callback never set stays a no-op.
 */
package com.dynatrace.android.sessionreplay.core.manager

import android.app.Application
import com.dynatrace.android.sessionreplay.core.configuration.ConfigurationWrapper

class Builder : LifecycleStateMachineBuilder {
    private var onStart: (Application, ConfigurationWrapper) -> Unit = { _, _ -> }
    private var onRecord: () -> Unit = {}
    private var onStop: (Boolean) -> Unit = { _ -> }
    override fun onStart(onStart: (Application, ConfigurationWrapper) -> Unit) = apply {
        this.onStart = onStart
    }

    override fun onRecord(onRecord: () -> Unit) = apply {
        this.onRecord = onRecord
    }

    override fun onStop(onStop: (Boolean) -> Unit) = apply {
        this.onStop = onStop
    }

    /**
     * Each call returns a fresh machine in PENDING_START that holds the callbacks set so far, so
     * later setter calls leave machines already built unchanged.
     */
    fun build() = LifecycleStateMachine(onStart, onRecord, onStop)
}
