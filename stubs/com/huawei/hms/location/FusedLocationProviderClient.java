/*
 * Stand-in for the Huawei fused location client (HMS is not served).
 * This host has no HMS location source, so a registered request never receives updates.
 */
package com.huawei.hms.location;

import android.app.PendingIntent;

public class FusedLocationProviderClient {

    /**
     * Unlike HMS, this registers nothing and returns no Task.
     */
    public void requestLocationUpdates(LocationRequest request, PendingIntent callbackIntent) {
    }
}
