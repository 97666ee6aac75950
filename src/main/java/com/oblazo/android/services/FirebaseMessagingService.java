/*
 * Handles Firebase Cloud Messaging data messages and token refreshes. onMessageReceived turns the
 * data map into JSON and builds a Push. Only when the push's app key passes validation and equals
 * the stored app key does it show a notification and pass the push to ServiceUtils.newPush.
 * onNewToken registers the token with the backend when it is new or has changed, then stores it.
 */
package com.oblazo.android.services;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.oblazo.android.commons.models.Push;
import com.oblazo.android.commons.utils.Log;
import com.oblazo.android.commons.utils.PreferenceUtils;
import com.oblazo.android.models.PushNotification;
import com.oblazo.android.utils.ParamsUtils;
import com.oblazo.android.utils.ServiceUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    private static final String TAG = "[IND][FCM]Message";

    /**
     * Holds the Push of the latest message; each new message replaces it.
     */
    Push push;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Context context = getApplicationContext();
        final Log log = new Log(TAG, context);

        log.d("From: " + remoteMessage.getFrom() + "\nTo: " + remoteMessage.getTo()).writeLog();


        Map<String,String> data = remoteMessage.getData();
        if (data != null){
            // The map's string keys and values become a flat JSON object, which is what the Push
            // constructor parses.
            JSONObject dataJSON = new JSONObject(data);
            try {
                // toString(4) indents with four spaces and can throw JSONException, which is
                // caught below along with Push parsing errors.
                log.i("Data: " + dataJSON.toString(4)).writeLog();
                this.push = new Push(context, dataJSON);

                //Only show pushes whose app key matches the stored one
                log.d("appKey: " + push.getAppKey()).writeLog();
                // Pushes whose app key is missing, fails validation or differs from the stored one
                // are logged but neither shown nor processed.
                if (push != null && push.getAppKey() != null && ParamsUtils.INSTANCE.isValidated(push.getAppKey()) && push.getAppKey().equals(PreferenceUtils.getAppKey(context))){
                    showNotification(context, push);

                    //PUSH PROCESSES
                    ServiceUtils.newPush(context, push);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        android.util.Log.d(TAG, "Refreshed token: " + s);
        Context context = getApplicationContext();
        // Registers when no token is stored yet or when the new token differs from the stored one.
        // Storing comes after this check, so the check still sees the previous token.
        if (PreferenceUtils.getPushToken(context)==null || (s != null && !s.equals(PreferenceUtils.getPushToken(context)))){
            ServiceUtils.registerPushToken(context, s);
        }
        PreferenceUtils.setPushToken(context, s);
    }

    /**
     * Protected so that a subclass can change how a push is displayed without copying the
     * filtering in onMessageReceived.
     */
    protected void showNotification(Context context, Push push){
        new PushNotification(push).showNotification(context);
    }
}
