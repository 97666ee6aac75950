/*
 * Wraps LocalBroadcastManager so callers can register receivers by filter, by action list or by
 * single action, unregister them one at a time or in bulk, and send intents with an optional
 * main-thread callback. Every overload funnels into one register, one unregister and one send.
 * Each of these fetches the manager through the application context.
 */
package com.zenratro.lifecycle

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Broadcasts between the parts of the capture libraries. They stay inside the app process, so no
 * other app can send or receive them.
 */
object ZenratroPackageBroadcastHelper {

    /**
     * Using the application context gives every caller the one shared manager instance.
     */
    private fun manager(context: Context) = LocalBroadcastManager.getInstance(context.applicationContext)

    fun register(context: Context, receiver: BroadcastReceiver?, filter: IntentFilter) {
        // A null receiver is ignored, so callers can pass an optional field without checking it
        // first.
        if (receiver == null) return
        manager(context).registerReceiver(receiver, filter)
    }

    fun register(context: Context, receiver: BroadcastReceiver?, actions: List<String>) {
        val filter = IntentFilter()
        // All actions go into one filter, so the receiver is registered once and matches any of
        // them.
        actions.forEach { filter.addAction(it) }
        register(context, receiver, filter)
    }

    fun register(context: Context, receiver: BroadcastReceiver?, action: String) {
        register(context, receiver, IntentFilter(action))
    }

    fun unregister(context: Context, receiver: BroadcastReceiver?) {
        if (receiver == null) return
        manager(context).unregisterReceiver(receiver)
    }

    fun unregister(context: Context, receivers: List<BroadcastReceiver>) {
        // Iterates over a copy taken first, so changes to the passed list during the loop don't
        // affect it.
        receivers.toList().forEach { unregister(context, it) }
    }

    fun send(context: Context, intent: Intent) {
        send(context, intent, null)
    }

    /**
     * Sends the intent; [onFinish] runs on the main thread once the receivers have had it.
     * Deliveries and [onFinish] are queued on the main looper in that order.
     */
    fun send(context: Context, intent: Intent, onFinish: Runnable?) {
        manager(context).sendBroadcast(intent)
        if (onFinish != null) {
            Handler(Looper.getMainLooper()).post(onFinish)
        }
    }
}
