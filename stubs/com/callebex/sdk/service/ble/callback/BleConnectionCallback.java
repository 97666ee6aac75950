/*
 * Stand-in for the CalleBex vehicle Bluetooth key SDK (not served): the answer to connecting to the vehicle box.
 */
package com.callebex.sdk.service.ble.callback;

import com.callebex.sdk.service.ble.enumerator.BleError;

public abstract class BleConnectionCallback {

    public abstract void onConnected();

    public abstract void onBleError(BleError bleError);
}
