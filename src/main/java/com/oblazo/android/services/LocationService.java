/*
 * Reports significant moves from location update intents delivered to an IntentService, reading
 * only Google Play services results. For ACTION_LOCATION_UPDATE it compares the newest fix with
 * the stored position. When the device has moved at least the configured distance (100 metres if
 * unset), it posts a location event and stores the new coordinates. Every exception is caught and
 * printed, so a malformed intent does not end the worker thread with a crash.
 */
package com.oblazo.android.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.LocationResult;
import com.oblazo.android.api.Client;
import com.oblazo.android.api.requests.EventRequest;
import com.oblazo.android.commons.utils.Log;
import com.oblazo.android.commons.utils.PreferenceUtils;

public class LocationService extends IntentService {

    /**
     * This action differs from the one in LocationReceiver, so intents built for one component are
     * ignored by the other.
     */
    public static final String ACTION_LOCATION_UPDATE = "LocationService.Action.LOCATION_UPDATE";

    private static final String TAG = "LocationService";

    public LocationService() {
        super("LocationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Context context = getApplicationContext();
            final Log log = new Log(TAG, context);

            if (intent != null) {
                final String action = intent.getAction();

                if (ACTION_LOCATION_UPDATE.equals(action)) {
                    String text = "Location change is not significant";
                    LocationResult result = LocationResult.extractResult(intent);
                    if (result != null) {

                        // A stored 0 stands for "not configured" and becomes 100 metres. With 50
                        // stored, a fix 60 metres from the stored point is posted.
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

                            // The stored point becomes the origin for the next comparison, so the
                            // next event needs a further full distance from here.
                            PreferenceUtils.setLocationLatitude(context, (float) location.getLatitude());
                            PreferenceUtils.setLocationLongitude(context, (float) location.getLongitude());

                        } else {
                            log.d(text);
                        }

                    }
                }
            }
            PreferenceUtils.getLocationEnabled(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
