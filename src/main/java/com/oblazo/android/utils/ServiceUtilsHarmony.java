/*
 * Requests periodic high-accuracy location updates through the Huawei fused location client,
 * matching the Google path in ServiceUtils: the interval comes from stored minutes and each result
 * is broadcast to LocationReceiver.
 */
package com.oblazo.android.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationServices;
import com.oblazo.android.commons.Constants;
import com.oblazo.android.commons.utils.IntentUtils;
import com.oblazo.android.commons.utils.PreferenceUtils;
import com.oblazo.android.receivers.LocationReceiver;

public class ServiceUtilsHarmony {

    private static final String TAG = "[IND]ServiceUtilsHarmony";

    /**
     * Start location service
     *
     * @param context Context
     */
    public static void registerLocationHarmonyService(Context context){
        // Every exception is caught and only printed, so a failed registration leaves no location
        // updates and the caller is not told.
        try {
            long delayMillis = PreferenceUtils.getLocationUpdateMinutes(context) * 60000L;
            final FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);

            LocationRequest request = new LocationRequest();
            request.setInterval(delayMillis);
            // Interval, fastest interval and max wait all equal the delay, so updates come at most
            // once per period without batching.
            request.setFastestInterval(delayMillis);
            request.setMaxWaitTime(delayMillis);
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            Intent locationServiceIntent = new Intent(context, LocationReceiver.class);
            locationServiceIntent.setAction("LocationReceiver.Action.LOCATION_UPDATE");
            // Request code and action match ServiceUtils, but flags come from IntentUtils rather
            // than the explicit mutable choice made there.
            PendingIntent pintent = PendingIntent.getBroadcast(context, Constants.SERVICE_LOCATION_CODE, locationServiceIntent, IntentUtils.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT));

            mFusedLocationClient.requestLocationUpdates(request, pintent);
        } catch (Exception e){
            e.printStackTrace();
        }

    }
}
