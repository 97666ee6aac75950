/*
 * Stand-in for the CalleBex vehicle Bluetooth key SDK (not served): the last data the vehicle box reported.
 */
package com.callebex.sdk.service.object.response;

public class OtaLastVehicleData {

    private final boolean doorsLocked;
    private final boolean engineEnabled;
    private final boolean engineRunning;

    public OtaLastVehicleData(boolean doorsLocked, boolean engineEnabled, boolean engineRunning) {
        this.doorsLocked = doorsLocked;
        this.engineEnabled = engineEnabled;
        this.engineRunning = engineRunning;
    }

    public boolean isEngineRunning() {
        return engineRunning;
    }

    @Override
    public String toString() {
        return "OtaLastVehicleData(doorsLocked=" + doorsLocked + ", engineEnabled=" + engineEnabled
                + ", engineRunning=" + engineRunning + ")";
    }
}
