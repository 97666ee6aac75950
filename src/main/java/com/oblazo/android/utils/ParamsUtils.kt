/*
 * Validates request parameters. A value counts as valid only when it is non-null, non-empty, and
 * not the literal text "null".
 */
package com.oblazo.android.utils

import android.text.TextUtils

import com.oblazo.android.api.requests.DeviceRequest

internal object ParamsUtils {

    fun isValidated(appKey: String?): Boolean {
        return appKey != null &&
                !TextUtils.isEmpty(appKey) &&
                appKey != "null"
    }

    fun isValidatedWithDevice(request: DeviceRequest): Boolean {
        val appKey = request.appKey
        // A missing device makes deviceId null, so the check fails.
        val deviceId = request.device?.deviceId
        return deviceId != null &&
                !TextUtils.isEmpty(deviceId) &&
                deviceId != "null" &&
                appKey != null &&
                !TextUtils.isEmpty(appKey) &&
                appKey != "null"
    }
}
