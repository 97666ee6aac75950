/*
 * Stand-in for the CalleBex vehicle Bluetooth key SDK (not served): the answer to disconnecting from the vehicle box.
 */
package com.callebex.sdk.service.ble.callback;

import com.callebex.sdk.service.ble.enumerator.BleError;

public abstract class BleDisconnectionCallback {

    public abstract void onDisconnected();

    public abstract void onBleError(BleError bleError);
}
