/*
 * Shared constants: API base addresses, platform names, manifest property keys, request codes and
 * geofence timing and radius.
 */
package com.oblazo.android.commons

object Constants {

    const val TOKEN = "token"

    const val INAPP_API = "https://inapp-api.push-sdk.example/v1"
    const val DEVICE_API = "https://device-api.push-sdk.example/v1"
    const val DEVICE_API_V2 = "https://device-api.push-sdk.example/v2"
    const val INBOX_API = "https://inbox-api.push-sdk.example/v1"

    const val PLATFORM_DEFAULT = "android"
    const val PLATFORM_ANDROID = "android"
    const val PLATFORM_HARMONY = "harmony"

    const val PROPERTY_ACTIVITY = "oblazo.activity"
    const val PROPERTY_ICON = "oblazo.icon"
    const val PROPERTY_COLOR = "oblazo.color"

    const val SHARED_PREFERENCES_GOOGLE = "com.google.android.gms.appid"

    const val REQUEST_PERMISSION_CODE = 50001

    /**
     * 1000 * 60 * 10 = 600,000 ms, ten minutes.
     */
    const val GEOFENCE_DWELL_IN_MILLISECONDS = 1000 * 60 * 10
    /**
     * Declared Long; 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
     */
    const val GEOFENCE_EXPIRATION_IN_MILLISECONDS: Long = 24 * 60 * 60 * 1000
    const val GEOFENCE_RADIUS_IN_METERS = 150.0f
    /**
     * 1000 * 60 * 2 = 120,000 ms, two minutes.
     */
    const val GEOFENCE_RESPONSIVE_IN_MILISECONDS = 1000 * 60 * 2

    const val SERVICE_STATISTIC_CODE = 50010
    const val SERVICE_NIGHT_CODE = 50011
    const val SERVICE_LOCATION_CODE = 50012

}
