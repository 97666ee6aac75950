/*
 * Shares one state-change receiver among any number of listeners: it is registered when the first
 * listener arrives and unregistered when the last one leaves. startListening and stopListening
 * have to be given the same lambda instance, because removal matches by equality.
 */
package es.milevik.carsharing.common.helpers

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat

/**
 * Tells its listeners whether Bluetooth is on: the current state when each starts listening, then
 * every switch on or off.
 */
class BluetoothMonitor(private val context: Context) {

    private val listeners = mutableListOf<(Boolean) -> Unit>()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                // Iterates a copy so a listener can stop listening inside its callback;
                // transitional states such as turning on are ignored.
                BluetoothAdapter.STATE_ON -> listeners.toList().forEach { it(true) }
                BluetoothAdapter.STATE_OFF -> listeners.toList().forEach { it(false) }
            }
        }
    }

    val isBluetoothEnabled: Boolean
        get() = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)
            ?.adapter?.isEnabled == true

    fun startListening(listener: (Boolean) -> Unit) {
        // Registering only for the first listener keeps the receiver registered once.
        if (listeners.isEmpty()) {
            ContextCompat.registerReceiver(
            context, receiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED), ContextCompat.RECEIVER_NOT_EXPORTED
        )
        }
        listeners.add(listener)
        // Told the current state at once, since the broadcast only arrives on a change.
        listener(isBluetoothEnabled)
    }

    fun stopListening(listener: (Boolean) -> Unit) {
        // Unregisters only when a listener was really removed and none remain, so removing an
        // unknown listener leaves the receiver alone.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            context.unregisterReceiver(receiver)
        }
    }
}
