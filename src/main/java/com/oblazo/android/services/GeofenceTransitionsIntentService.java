/*
 * Processes geofencing intents on an IntentService worker thread while running in the foreground.
 * onCreate creates a notification channel and calls startForeground before any intent is handled.
 * onHandleIntent decodes the GeofencingEvent and logs a status message on error. For enter, exit
 * and dwell it builds the Spanish transition text and passes it to sendNotification; any other
 * transition value is logged. All output goes to android.util.Log.
 */
package com.oblazo.android.services;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.oblazo.android.R;
import com.oblazo.android.commons.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class GeofenceTransitionsIntentService extends IntentService {


    private static final String TAG = "GeofenceTransitionsIntentService";


    public GeofenceTransitionsIntentService() {
        // Names the worker thread that runs onHandleIntent.
        super("GeofenceTransitionsIntentService");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The channel, with TAG as both ID and name, must exist before startForeground posts a
        // notification on it on Android 8 and later. Low importance keeps that notification quiet.
        NotificationManagerCompat.from(this).createNotificationChannel(new NotificationChannelCompat.Builder(TAG, NotificationManagerCompat.IMPORTANCE_LOW).setName(TAG).build());
        // Uses foreground notification ID 2; NightService uses 1, so both services can run in the
        // foreground at once without sharing a notification.
        startForeground(2, new NotificationCompat.Builder(this, TAG).setSmallIcon(R.mipmap.ic_launcher_foreground).build());

    }

    /**
     * The same status-code mapping as in GeofenceTransitionsReceiver; a code outside the three
     * known ones gives "Unknown error".
     */
    private static String geofenceErrorMessages(int errorCode) {
        switch (errorCode) {
            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                return "Geofences not available";
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                return "Too many Geofences";
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return "Too many pending intents";
            default:
                return "Unknown error";
        }
    }

    private static String getGeofenceTransitionDetails(int geofenceTransition, List<Geofence> triggeringGeofences) {

        String geofenceTransitionString = null;
        ArrayList<String> triggeringGeofencesIdsList = new ArrayList<>();
        for (Geofence geofence : triggeringGeofences) {
            triggeringGeofencesIdsList.add(geofence.getRequestId());
        }
        // Request IDs are joined in the order the event lists them, with the separator only
        // between them.
        String triggeringGeofencesIdsString = TextUtils.join(" y de", triggeringGeofencesIdsList);

        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
            geofenceTransitionString =  "Estás cerca de";
        } else if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            geofenceTransitionString =  "Has salido de";
        }else if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_DWELL) {
            geofenceTransitionString =  "Llevas 10 minutos dentro de";

        }


        return geofenceTransitionString + triggeringGeofencesIdsString;
    }

    private void sendNotification(String details) {


    }

    @Override
    protected void onHandleIntent(Intent intent) {

        new Log(TAG, getApplicationContext());

        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // Stops here because an event with an error has no transition or triggering geofences to
        // read.
        if (geofencingEvent.hasError()) {
            String errorMessage = geofenceErrorMessages(geofencingEvent.getErrorCode());
            android.util.Log.w("GeofenceServ hasError", errorMessage);
            return;
        }
        //get Geofence Transition type
        int geofenceTransition = geofencingEvent.getGeofenceTransition();
        String geofenceTransitionDetails;

        // Send notification and log the transition details.
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER ||
                geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT ||
                geofenceTransition == Geofence.GEOFENCE_TRANSITION_DWELL) {

            geofenceTransitionDetails = getGeofenceTransitionDetails(
                    geofenceTransition,
                    geofencingEvent.getTriggeringGeofences()
            );
            sendNotification(geofenceTransitionDetails);
            android.util.Log.w("SendNotification ", geofenceTransitionDetails);
        } else {
            // Log the error.
            geofenceTransitionDetails = String.valueOf(geofenceTransition);
            android.util.Log.w("Error transicion", geofenceTransitionDetails);
        }
    }
}
