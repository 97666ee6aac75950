/*
 * Posts an ongoing, high-importance notification with the current date and a location's latitude
 * and longitude. showNotification builds a fresh channel through createChannel, registers it with
 * the NotificationManager, then posts under the fixed id 0, so each call replaces the previous
 * notification instead of adding another.
 */
package com.oblazo.android.utils;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.oblazo.android.R;

import java.util.Calendar;

public class LocationUtils {
    private static final String DEFAULT_CHANNEL_ID = "location";

    @SuppressLint("WrongConstant")
    private static NotificationChannel createChannel(){
        // Channel id, name and description all use the same constant, so every call describes the
        // same single channel.
        NotificationChannel channel = new NotificationChannel(DEFAULT_CHANNEL_ID, DEFAULT_CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(DEFAULT_CHANNEL_ID);
        channel.enableLights(true);
        channel.setLightColor(-1);
        channel.enableVibration(false);
        channel.setShowBadge(false);
        // Vibration is off and the pattern is empty, so alerts on this channel stay silent to the
        // touch.
        channel.setVibrationPattern(new long[0]);
        return channel;
    }

    /**
     * Does nothing when location is null or the notification service is unavailable.
     */
    public static void showNotification(Context context,Location location) {
        if (location != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                NotificationChannel channel = LocationUtils.createChannel();
                // Creating a channel with an id that already exists does not duplicate it, so
                // calling this on every update is fine.
                manager.createNotificationChannel(channel);


                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel.getId());
                builder.setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL);
                builder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
                builder.setSmallIcon(R.mipmap.ic_launcher_foreground);
                builder.setContentTitle("Date: "+ Calendar.getInstance().getTime());
                builder.setContentText("Latitude: "+location.getLatitude()+" Longitude: "+ location.getLongitude());
                builder.setAutoCancel(false);
                // Ongoing and not auto-cancelled, so the user can neither swipe it away nor
                // dismiss it by tapping.
                builder.setOngoing(true);


                manager.notify(0, builder.build());
            }
        }

    }
}
