/*
 * Background job that posts a reminder notification using the message text supplied in its input
 * data.
 */
package es.milevik.carsharing.notifications.local

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

class NotificationWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    companion object {

        const val REMINDER_NOTIFICATION_MESSAGE_EXTRA = "reminder_notification_message_extra"

    }

    override fun doWork(): Result {

        // Without the message extra no notification is posted and the work is reported as failed;
        // otherwise it succeeds.
        return inputData.getString(REMINDER_NOTIFICATION_MESSAGE_EXTRA)?.let { notificationMessage ->
            NotificationFactory().createReminderNotification(notificationMessage)
            Result.success()
        } ?: Result.failure()

    }

}
