/*
 * Stand-in for the CalleBex vehicle Bluetooth key SDK (not served): the answers to locking the doors.
 */
package com.callebex.sdk.service.ble.callback;

import com.callebex.sdk.service.ble.enumerator.BleError;
import com.callebex.sdk.service.object.response.OtaLastVehicleData;

public abstract class BleLockDoorsCallback {

    public abstract void onLockingDoors();

    public abstract void onLockPerformed(boolean success);

    public abstract void onVehicleDataUpdated(OtaLastVehicleData otaLastVehicleData);

    public abstract void onBleError(BleError bleError);
}
