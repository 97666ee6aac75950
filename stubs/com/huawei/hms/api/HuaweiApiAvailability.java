/*
 * Stand-in for Huawei Mobile Services availability (HMS is not served).
 * Reports HMS as available (0) only when the HMS Core app is installed on the device, and as
 * missing (1) otherwise.
 */
package com.huawei.hms.api;

import android.content.Context;
import android.content.pm.PackageManager;

public class HuaweiApiAvailability {

    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        try {
            // Only presence is checked; unlike HMS, an outdated HMS Core never gives 2 here.
            context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
