/*
 * Guards the start, record and stop callbacks with a synchronized status, so each callback runs
 * only on an allowed transition. Start is allowed once, from PENDING_START. Record is allowed from
 * STARTED or STOPPED. Stop is allowed only from RECORDING.
 */
package com.dynatrace.android.sessionreplay.core.manager

import android.app.Application
import com.dynatrace.android.sessionreplay.core.configuration.ConfigurationWrapper

class LifecycleStateMachine(
    private val onStart: (Application, ConfigurationWrapper) -> Unit = { _, _ -> },
    private val onRecord: () -> Unit = {},
    private val onStop: (Boolean) -> Unit = { _ -> }
) : LifecycleHandler {

    private enum class Status {
        PENDING_START, STARTED, RECORDING, STOPPED
    }

    // Every read and write happens inside synchronized blocks on this instance; the volatile mark
    // also makes plain reads see the latest value.
    @Volatile
    private var status = Status.PENDING_START

    companion object {
        fun builder() = Builder()
    }

    // A STOPPED machine also counts as started, since only PENDING_START returns false.
    override fun isStarted() = synchronized(this) {
        status != Status.PENDING_START
    }

    override fun isRecording() = synchronized(this) {
        status == Status.RECORDING
    }

    override fun isStopped() = synchronized(this) {
        status == Status.STOPPED
    }

    // The callback runs while the lock is held and before the status changes, so if it throws, the
    // status stays unchanged and a later call can try again.
    override fun start(application: Application, config: ConfigurationWrapper) = synchronized(this) {
        if (canStart()) {
            onStart(application, config)
            status = Status.STARTED
        }
    }

    override fun record() = synchronized(this) {
        if (canRecord()) {
            onRecord()
            status = Status.RECORDING
        }
    }

    override fun stop(forceDelete: Boolean) = synchronized(this) {
        if (canStop()) {
            onStop(forceDelete)
            status = Status.STOPPED
        }
    }

    private fun canStart() = status == Status.PENDING_START

    // Recording can resume after a stop, so a machine can cycle between RECORDING and STOPPED many
    // times, but it never returns to STARTED or PENDING_START.
    private fun canRecord() = status in listOf(Status.STARTED, Status.STOPPED)

    private fun canStop() = status == Status.RECORDING
}
