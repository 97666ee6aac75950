/*
 * Stand-in for the CalleBex vehicle Bluetooth key SDK (not served): told of every box command performed and of
 * Bluetooth state changes, once registered with registerBleEvents.
 */
package com.callebex.sdk.service.ble.callback;

import com.callebex.sdk.service.ble.enumerator.BluetoothState;
import com.callebex.sdk.service.object.response.OtaOperation;
import com.callebex.sdk.service.object.response.OtaState;

public interface BleListener {

    void onActionPerformed(OtaOperation otaOperation, OtaState otaState);

    void onBluetoothStateChanged(BluetoothState newState, BluetoothState previousState);
}
