/*
 * Stand-in for the CalleBex vehicle Bluetooth key SDK (not served): a virtual key of the session, for one vehicle
 * and a period; the key server's copy changes (enabled) by replacing it.
 */
package com.callebex.sdk.service.object.response;

import org.joda.time.DateTime;

public class OtaKey {

    private final long otaId;
    private final OtaVehicle vehicle;
    private final DateTime beginDate;
    private final DateTime endDate;
    private final boolean enabled;

    public OtaKey(long otaId, OtaVehicle vehicle, DateTime beginDate, DateTime endDate, boolean enabled) {
        this.otaId = otaId;
        this.vehicle = vehicle;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.enabled = enabled;
    }

    public long getOtaId() {
        return otaId;
    }

    public OtaVehicle getVehicle() {
        return vehicle;
    }

    public DateTime getBeginDate() {
        return beginDate;
    }

    public DateTime getEndDate() {
        return endDate;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        return "OtaKey(otaId=" + otaId + ", vehicle=" + vehicle + ", enabled=" + enabled + ")";
    }
}
