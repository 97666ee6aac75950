package com.oblazo.android.commons.utils;

import android.content.Context;

import com.huawei.hms.api.HuaweiApiAvailability;

/**
 * Service Features
 */
public class ServiceUtils {

    /**
     * Check whether Huawei Mobile Services are available
     * @param context application context
     * @return true/false
     */
    public static boolean isHarmonyEnabled(Context context){
        // A status of 0 is the success code from Huawei Mobile Services availability checks.
        return HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) == 0;
    }
}
