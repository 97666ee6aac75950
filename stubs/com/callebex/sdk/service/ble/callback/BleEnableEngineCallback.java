/*
 * Stand-in for the CalleBex vehicle Bluetooth key SDK (not served): the answers to enabling the engine.
 */
package com.callebex.sdk.service.ble.callback;

import com.callebex.sdk.service.ble.enumerator.BleError;
import com.callebex.sdk.service.object.response.OtaLastVehicleData;

public abstract class BleEnableEngineCallback {

    public abstract void onEnableEngine();

    public abstract void onVehicleDataUpdated(OtaLastVehicleData otaLastVehicleData);

    public abstract void onBleError(BleError bleError);
}
