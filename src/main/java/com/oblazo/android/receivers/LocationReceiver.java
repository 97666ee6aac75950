/*
 * Reports significant device moves to the backend from location update broadcasts. onReceive needs
 * a validated stored app key and a stored device ID. It reads results with the Huawei HMS
 * LocationResult when Google services are off and Harmony is on, otherwise with the Google Play
 * services LocationResult. Both paths compare the newest fix with the last stored position. When
 * the gap reaches the configured distance (100 metres if unset), they post a location event and
 * store the new position.
 */
package com.oblazo.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.huawei.hms.location.LocationResult;
import com.oblazo.android.api.Client;
import com.oblazo.android.api.requests.EventRequest;
import com.oblazo.android.commons.utils.Log;
import com.oblazo.android.commons.utils.PreferenceUtils;
import com.oblazo.android.utils.ParamsUtils;
import com.oblazo.android.utils.ServiceUtils;

public class LocationReceiver extends BroadcastReceiver {

    public static final String ACTION_LOCATION_UPDATE = "LocationReceiver.Action.LOCATION_UPDATE";

    private static final String TAG = "LocationReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        final Log log = new Log(TAG, context);
        // A null intent, an app key that fails validation or a missing device ID make the
        // broadcast a no-op.
        if (intent != null && ParamsUtils.INSTANCE.isValidated(PreferenceUtils.getAppKey(context)) && PreferenceUtils.getDeviceId(context) != null) {
            if (ACTION_LOCATION_UPDATE.equals(intent.getAction())
            ) {
                // Each provider packs its results into the intent in its own format, so the
                // extractor must match the provider that is running. With the other extractor no
                // result is found and the update is skipped.
                if (!ServiceUtils.isGoogleServicesEnabled(context) && com.oblazo.android.commons.utils.ServiceUtils.isHarmonyEnabled(context)){
                    locationHarmony(context, intent);
                } else {
                    String text = "Location change is not significant";
                    com.google.android.gms.location.LocationResult result = com.google.android.gms.location.LocationResult.extractResult(intent);
                    if (result != null) {

                        // A stored distance of 0 means none is configured, so 100 is used.
                        // Location.distanceTo returns metres, so with 250 stored a move of 180
                        // metres only logs "not significant".
                        int distance = PreferenceUtils.getLocationDistance(context) != 0 ? PreferenceUtils.getLocationDistance(context) : 100;
                        // A Location with an empty provider serves only as a holder for the stored
                        // coordinates, so that distanceTo can measure from them.
                        Location oldLocation = new Location("");
                        oldLocation.setLatitude(PreferenceUtils.getLocationLatitude(context));
                        oldLocation.setLongitude(PreferenceUtils.getLocationLongitude(context));

                        // A result may batch several fixes; only the most recent one is compared
                        // and reported.
                        Location location = result.getLastLocation();
                        if (location.distanceTo(oldLocation) >= distance) {
                            text = "Latitude: " + location.getLatitude() + " Longitude: " + location.getLongitude();
                            log.d(text).writeLog();
                            EventRequest eventRequest = new EventRequest(context);
                            eventRequest.setLocation(location.getLatitude(), location.getLongitude());
                            Client.postEventLocation(eventRequest);

                            // The stored position is updated only after a posted move, so small
                            // steps add up until their total reaches the distance.
                            PreferenceUtils.setLocationLatitude(context, (float) location.getLatitude());
                            PreferenceUtils.setLocationLongitude(context, (float) location.getLongitude());
                        } else {
                            log.d(text).writeLog();

                        }

                    }
                }
            }
            PreferenceUtils.getLocationEnabled(context);
        }

    }

    /**
     * Repeats the Google branch of onReceive, but uses the HMS LocationResult. A change to the
     * threshold or to the reporting must be made in both places.
     */
    private void locationHarmony(Context context, Intent intent){
        String text = "Location change is not significant";
        LocationResult result = LocationResult.extractResult(intent);
        final Log log = new Log(TAG, context);

        if (result != null) {

            int distance = PreferenceUtils.getLocationDistance(context) != 0 ? PreferenceUtils.getLocationDistance(context) : 100;
            Location oldLocation = new Location("");
            oldLocation.setLatitude(PreferenceUtils.getLocationLatitude(context));
            oldLocation.setLongitude(PreferenceUtils.getLocationLongitude(context));

            Location location = result.getLastLocation();
            if (location.distanceTo(oldLocation) >= distance) {
                text = "Latitude: " + location.getLatitude() + " Longitude: " + location.getLongitude();
                log.d(text).writeLog();
                EventRequest eventRequest = new EventRequest(context);
                eventRequest.setLocation(location.getLatitude(), location.getLongitude());
                Client.postEventLocation(eventRequest);

                PreferenceUtils.setLocationLatitude(context, (float) location.getLatitude());
                PreferenceUtils.setLocationLongitude(context, (float) location.getLongitude());
            } else {
                log.d(text).writeLog();

            }

        }
    }
}
