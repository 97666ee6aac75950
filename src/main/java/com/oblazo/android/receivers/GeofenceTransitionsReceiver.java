/*
 * Turns geofence broadcasts from Google Play services location into local notifications. onReceive
 * acts only on ACTION_GEOFENCE and parses the intent into a GeofencingEvent. On an error status it
 * logs a message chosen from the status code. For enter, exit and dwell transitions it builds a
 * Spanish sentence naming the triggering geofence request IDs. It shows that sentence through the
 * same Push and PushNotification path that received pushes use, by assembling a JSON payload in
 * sendNotification. Any other transition value is only logged as a warning.
 */
package com.oblazo.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.oblazo.android.commons.models.ErrorCode;
import com.oblazo.android.commons.models.Push;
import com.oblazo.android.commons.utils.Log;
import com.oblazo.android.models.PushNotification;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GeofenceTransitionsReceiver extends BroadcastReceiver {
    private static String TAG = "GeofenceTransitionsReceiver";
    /**
     * Built from TAG when the class loads, so the action reads
     * "GeofenceTransitionsReceiver.Action.GEOFENCE". Intents sent to this receiver must carry
     * exactly this action, or onReceive ignores them.
     */
    public static final String ACTION_GEOFENCE = TAG + ".Action.GEOFENCE";

    /**
     * Maps the three geofence status codes this class knows to short texts. Every other code,
     * including a general error, falls through to "Unknown error".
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

    //Builds the notification text for a geofence transition
    private static String getGeofenceTransitionDetails(int geofenceTransition, List<Geofence> triggeringGeofences) {

        // Stays null only when the transition is none of the three handled cases. onReceive calls
        // this method only for those three.
        String geofenceTransitionString = null;
        ArrayList<String> triggeringGeofencesIdsList = new ArrayList<>();
        for (Geofence geofence : triggeringGeofences) {
            triggeringGeofencesIdsList.add(geofence.getRequestId());
        }
        // The separator goes only between IDs, so a single triggering geofence yields just its
        // request ID with nothing added.
        String triggeringGeofencesIdsString = TextUtils.join(" y de", triggeringGeofencesIdsList);

        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
            geofenceTransitionString = "Estás cerca de";
        } else if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            geofenceTransitionString = "Has salido de";
        } else if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_DWELL) {
            geofenceTransitionString = "Llevas 10 minutos dentro de";
        }

        // The transition phrase is directly followed by the joined IDs; onReceive then logs this
        // text and sends it as the notification body.
        return geofenceTransitionString + triggeringGeofencesIdsString;
    }

    /**
     * Reuses the normal push pipeline by writing a push payload as a JSON string. If parsing
     * fails, the stack trace is printed and no notification is shown.
     */
    private void sendNotification(String details, Context context) {

        try {
            // Math.random() is in [0, 1), so the id expression covers [1, 101) and the int cast
            // truncates it to 1 through 100.
            String jsonPush = "{\n" +
                    "    \"appKey\": \"1234\",\n" +
                    "    \"id\": " + ((int) (Math.random() * 100 + 1)) + ",\n" +
                    "    \"title\": \"Examplesoft te vigila\",\n" +
                    "    \"body\": " + JSONObject.quote(details + ".") + ",\n" +
                    "    \"action\": {\n" +
                    "        \"destroy\": \"true\",\n" +
                    "        \"type\": \"url\",\n" +
                    "        \"url\": \"https://examplesoft.example\"\n" +
                    "    }\n" +
                    "}";

            JSONObject dataJSON = new JSONObject(jsonPush);

            Push push = new Push(dataJSON);

            PushNotification pushNotification = new PushNotification(push);
            pushNotification.showNotification(context);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_GEOFENCE.equals(intent.getAction())) {
            final Log log = new Log(TAG, context);
            GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
            // Returns before reading the transition, because an event with an error carries no
            // usable transition data. The log line is prefixed with the general error ID.
            if (geofencingEvent.hasError()) {
                String errorMessage = geofenceErrorMessages(geofencingEvent.getErrorCode());
                log.e(ErrorCode.GENERAL_ERROR.getErrorId() + ": Geofence Onreceive" + errorMessage).writeLog();
                return;
            }
            //get Geofence Transition type
            int geofenceTransition = geofencingEvent.getGeofenceTransition();
            // Send notification and log the transition details.
            if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER ||
                    geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT ||
                    geofenceTransition == Geofence.GEOFENCE_TRANSITION_DWELL) {
                String geofenceTransitionDetails = getGeofenceTransitionDetails(
                        geofenceTransition,
                        geofencingEvent.getTriggeringGeofences()
                );
                sendNotification(geofenceTransitionDetails, context);
                log.d("Geofence SendNotification " + geofenceTransitionDetails).writeLog();
            } else {
                // Log the error.
                log.w("Geofence Error: " + String.valueOf(geofenceTransition)).writeLog();
            }
        }
    }

}
