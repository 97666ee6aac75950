/*
 * Stand-in for Huawei location services (HMS is not served): gives the fused location client.
 */
package com.huawei.hms.location;

import android.content.Context;

public class LocationServices {

    /**
     * The context is ignored in this stub.
     */
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient();
    }
}
