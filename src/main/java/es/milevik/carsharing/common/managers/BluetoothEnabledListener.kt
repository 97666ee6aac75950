/*
 * Keeps the last Bluetooth on/off value passed to this function object and logs each report; only
 * invoke can write it.
 */
package es.milevik.carsharing.common.managers

import es.milevik.carsharing.common.utils.Logger

object BluetoothEnabledListener : (Boolean) -> Unit {

    var bluetoothEnabled = false
        private set

    override fun invoke(enabled: Boolean) {
        bluetoothEnabled = enabled
        Logger.d("CalleBexManager", "Bluetooth is ${if (enabled) "ON" else "OFF"}")
    }

}
