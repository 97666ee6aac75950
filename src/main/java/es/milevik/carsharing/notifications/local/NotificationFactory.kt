/*
 * Builds and posts local notifications: one-off reminders and an ongoing, silent location
 * notification. Each public builder method first registers the reminder channel, which Android
 * treats as an update when the channel already exists, so calling it on every post is harmless.
 * Reminders get random ids so new ones stack beside earlier ones, while the location notification
 * reuses one fixed id so reposting replaces it and clearing can target it. The application context
 * is read from Injector when the factory is constructed, so Injector must already hold it.
 */
package es.milevik.carsharing.notifications.local

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.res.ResourcesCompat
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.startup.splash.SplashActivity
import kotlin.random.Random

internal class NotificationFactory {

    companion object {
        /**
         * Fixed id shared by create and clear; a second create replaces the shown notification
         * instead of adding another.
         */
        private const val PERMANENT_LOCATION_NOTIFICATION_ID = 720263705
        private const val REMINDER_NOTIFICATION_CHANNEL_ID = "Reminders"
        private const val TAG = "NotificationFactory"
    }

    private val context = Injector.appContext

    fun createReminderNotification(message: String) {
        createNotificationChannel()
        val notification = buildBigTextNotification(
            context,
            REMINDER_NOTIFICATION_CHANNEL_ID,
            message,
            getOpenAppPendingIntent(context)
        )

        // A fresh random id per call keeps earlier reminders visible instead of overwriting them.
        NotificationManagerCompat.from(context).notify(
            Random.nextInt(),
            notification
        )
    }

    /**
     * @return notification id
     */
    fun createPermanentGPSNotification(message: String): Int {
        createNotificationChannel()

        val builder = NotificationCompat.Builder(context, REMINDER_NOTIFICATION_CHANNEL_ID)
        builder.apply {
            setPriority(NotificationCompat.PRIORITY_HIGH)
            color = ResourcesCompat.getColor(context.resources, R.color.dark_lime_green, null)
            setStyle(NotificationCompat.BigTextStyle().bigText(message))
            setSmallIcon(R.drawable.zity_notification_icon)
            setContentText(message)
            // Ongoing means the user cannot swipe it away; it stays until
            // clearPermanentGPSNotification cancels it.
            setOngoing(true)
            // Silent plus alert-once keep repeated updates with new text from making sound or
            // vibrating.
            setSilent(true)
            setOnlyAlertOnce(true)
        }

        val notification = builder.build()

        NotificationManagerCompat.from(context).notify(
            PERMANENT_LOCATION_NOTIFICATION_ID,
            notification
        )

        return PERMANENT_LOCATION_NOTIFICATION_ID
    }

    fun clearPermanentGPSNotification() {
        try {
            NotificationManagerCompat.from(context).cancel(
                PERMANENT_LOCATION_NOTIFICATION_ID
            )
        } catch (e: Exception) {
            // Failures are only logged, so callers never see an exception from clearing.
            Logger.e(TAG, "Could not clear notification. Cause: ${e.message}")
        }
    }

    private fun createNotificationChannel() {
        val name = context.getString(R.string.NOTIFICATIONS_NAME)
        val descriptionText = context.getString(R.string.NOTIFICATIONS_CHN_DESC)
        val importance = NotificationManager.IMPORTANCE_HIGH
        // Importance is fixed when the channel is first created; later calls with the same id
        // cannot raise or lower it.
        val channel = NotificationChannel(REMINDER_NOTIFICATION_CHANNEL_ID, name, importance).apply {
            description = descriptionText
        }

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    private fun getOpenAppPendingIntent(applicationContext: Context): PendingIntent {
        // From Android 12 a mutability flag is mandatory; FLAG_ONE_SHOT lets the intent fire only
        // once.
        val pendingIntentFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_MUTABLE
        } else {
            PendingIntent.FLAG_ONE_SHOT
        }
        return PendingIntent.getActivity(
            applicationContext,
            Random.nextInt(),
            getOpenAppIntent(),
            pendingIntentFlags
        )
    }

    private fun getOpenAppIntent(): Intent {
        return Intent(context, SplashActivity::class.java).apply {
            // NEW_TASK is needed because the activity is started from outside an activity;
            // SINGLE_TOP avoids stacking a second splash if it is already on top.
            flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
        }
    }

    private fun buildBigTextNotification(
        context: Context,
        notificationChannelId: String,
        notificationText: String,
        pendingIntent: PendingIntent
    ): Notification =
        NotificationCompat.Builder(context, notificationChannelId).run {
            priority = NotificationCompat.PRIORITY_HIGH
            color = ResourcesCompat.getColor(context.resources, R.color.dark_lime_green, null)
            setStyle(NotificationCompat.BigTextStyle().bigText(notificationText))
            setSmallIcon(R.drawable.zity_notification_icon)
            setContentText(notificationText)
            setContentIntent(pendingIntent)
            // Tapping opens the app through the pending intent and also dismisses the
            // notification.
            setAutoCancel(true)
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            setDefaults(Notification.DEFAULT_ALL)
            build()
        }
}
