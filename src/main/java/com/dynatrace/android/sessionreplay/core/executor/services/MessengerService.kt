/*
 * Receives codes from MessengerClient through a Messenger whose handler runs on the main looper. A
 * STOP_SESSION code stops the session through the lifecycle handler held by SessionReplayManager.
 */
package com.dynatrace.android.sessionreplay.core.executor.services

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import com.dynatrace.android.sessionreplay.core.manager.LifecycleHandler
import com.dynatrace.android.sessionreplay.core.manager.SessionReplayManager

internal class MessengerService : Service() {

    // Target we publish for clients to send messages to IncomingHandler
    private var messenger: Messenger? = null

    override fun onBind(intent: Intent): IBinder? {
        // A new Messenger is built on each bind and captures the lifecycle handler current at that
        // moment.
        messenger = Messenger(IncomingHandler(SessionReplayManager.lifecycleHandler))
        return messenger?.binder!!
    }

    // Handler of incoming message codes (clients -> service).
    class IncomingHandler(private val lifecycleHandler: LifecycleHandler) : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            if (msg.what == MessengerCode.STOP_SESSION.code) {
                // This runs on the main thread because the handler is built on the main looper.
                lifecycleHandler.stop(false)
            } else {
                // Any other code goes to the base Handler.
                super.handleMessage(msg)
            }
        }
    }
}
