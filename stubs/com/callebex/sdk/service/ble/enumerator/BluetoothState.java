/*
 * Stand-in for the CalleBex vehicle Bluetooth key SDK (not served): the state of the phone's Bluetooth, as told to a
 * BleListener (the stand-in has no adapter whose state changes).
 */
package com.callebex.sdk.service.ble.enumerator;

public enum BluetoothState {
    ENABLED,
    DISABLED
}
