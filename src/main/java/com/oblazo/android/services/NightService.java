/*
 * Refreshes the app configuration from the backend inside a foreground IntentService.
 * onHandleIntent logs its start and requests the application data through
 * Client.getApplicationAll. On success it applies the returned JSON through
 * Configuration.updateConfiguration and sends a device update built from the same JSON. A failure
 * is ignored without logging.
 */
package com.oblazo.android.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.oblazo.android.Configuration;
import com.oblazo.android.R;
import com.oblazo.android.api.Client;
import com.oblazo.android.api.requests.ApplicationRequest;
import com.oblazo.android.api.requests.DeviceRequest;
import com.oblazo.android.commons.callbacks.BaseCallback;
import com.oblazo.android.commons.utils.Log;

import org.json.JSONObject;

public class NightService extends IntentService {

    private static final String TAG = "NightService";

    public NightService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManagerCompat.from(this).createNotificationChannel(new NotificationChannelCompat.Builder(TAG, NotificationManagerCompat.IMPORTANCE_LOW).setName(TAG).build());
        // The channel is created just before this call so that the foreground notification, ID 1,
        // has a channel to post on.
        startForeground(1, new NotificationCompat.Builder(this, TAG).setSmallIcon(R.mipmap.ic_launcher_foreground).build());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final Context context = getApplicationContext();
        new Log(TAG, context).i("NightService started").writeLog();
        Client.getApplicationAll(new ApplicationRequest(context), new BaseCallback() {
            @Override
            public void onSuccess(JSONObject dataJson) {
                // The configuration and the device update are both built from one response, so
                // they stay consistent with each other.
                Configuration configuration = new Configuration(dataJson);
                configuration.updateConfiguration(context, true);
                DeviceRequest deviceRequest = new DeviceRequest(context, dataJson);
                Client.putDevice(deviceRequest, -1, null);
            }

            @Override
            public void onFail(com.oblazo.android.commons.models.Error error) {
            }
        });
    }

}
