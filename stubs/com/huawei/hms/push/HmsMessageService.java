/*
 * Stand-in for the Huawei push message service (HMS is not served).
 * The base service the app extends: messages, new tokens and token errors are handed to the
 * overridable methods, which do nothing here.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Unlike HMS, no binder is returned, so nothing ever reaches these methods.
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    public void onTokenError(Exception exception) {
    }
}
