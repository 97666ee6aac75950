/*
 * Stand-in for the CalleBex vehicle Bluetooth key SDK (not served): the answer to reading the vehicle box's data.
 */
package com.callebex.sdk.service.ble.callback;

import com.callebex.sdk.service.ble.enumerator.BleError;
import com.callebex.sdk.service.object.response.OtaLastVehicleData;

public abstract class BleVehicleDataCallback {

    public abstract void onVehicleDataUpdated(OtaLastVehicleData otaLastVehicleData);

    public abstract void onBleError(BleError bleError);
}
