package com.dynatrace.android.sessionreplay.core.executor.services

import android.content.Context

/**
 * Links a running job queue to stop requests and forwards each stop to MessengerService.
 */
internal class SessionStopHandler {

    private var queue: StoppableJobQueue? = null
    private var clientMessenger: MessengerClient? = null

    // Maintain a reference to the queue
    fun registerQueue(queue: StoppableJobQueue, appContext: Context) {
        this.queue = queue

        // A fresh client per registration; anything queued on the old one is discarded.
        this.clientMessenger = MessengerClient()
        this.clientMessenger?.bind(appContext)
    }

    fun unregisterQueue() {
        this.queue = null

        this.clientMessenger?.unbind()
        this.clientMessenger = null
    }

    // when the session is stopped: stop the queue and notify the messenger service
    fun execute(stopQueue: Boolean) {
        if (stopQueue) {
            this.queue?.let {
                it.stop()
            }
        }

        // Sent even when stopQueue is false or no queue is registered.
        clientMessenger?.notify(MessengerCode.STOP_SESSION)
    }
}
