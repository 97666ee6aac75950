/*
 * Stand-in for the CalleBex vehicle Bluetooth key SDK (not served): the vehicle a key opens.
 */
package com.callebex.sdk.service.object.response;

public class OtaVehicle {

    private final String vin;

    public OtaVehicle(String vin) {
        this.vin = vin;
    }

    public String getVin() {
        return vin;
    }

    @Override
    public String toString() {
        return "OtaVehicle(vin=" + vin + ")";
    }
}
