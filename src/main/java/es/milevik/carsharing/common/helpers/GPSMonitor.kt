/*
 * Wraps one broadcast receiver for provider changes around a single callback; registering and
 * unregistering always happen in pairs.
 */
package es.milevik.carsharing.common.helpers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import android.location.LocationManager

/**
 * Tells one listener each time the location providers are switched on or off.
 */
class GPSMonitor(private val context: Context) {

    private var listener: (() -> Unit)? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            listener?.invoke()
        }
    }

    fun startListening(listener: () -> Unit) {
        // Unregistering first means a restart registers the receiver only once and swaps in the
        // new callback.
        stopListening()
        this.listener = listener
        ContextCompat.registerReceiver(
            context, receiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    fun stopListening() {
        // The listener also serves as the registration flag, so a repeated stop, or a stop before
        // any start, does not unregister a receiver that is not registered.
        if (listener != null) {
            listener = null
            context.unregisterReceiver(receiver)
        }
    }
}
