package es.milevik.carsharing.notifications.local

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.firebase.withCurrentMarketConfig
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.model.Rental
import es.milevik.carsharing.model.secondsToExpire
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.guava.await
import kotlinx.coroutines.launch

class NotificationWorkerFactory {
    companion object {
        private const val TAG = "NotifWorkerFactory"
        /**
         * Delay (in hours) before the sign up not finished reminder notification is shown
         */
        private const val SIGN_UP_REMINDER_TIME_IN_HOURS = 24
    }

    private val context = Injector.appContext
    private val workManager: WorkManager = WorkManager.getInstance(context)

    /**
     * Runs asynchronously on GlobalScope; the returned Job completes after the reminder is
     * enqueued, or immediately when no reminder is needed.
     */
    fun createRentalReservationReminder(rental: Rental) =
        GlobalScope.launch {
            withCurrentMarketConfig { config ->
                // Create reservation reminder
                val rentalSecondsToExpire = rental.reservation.secondsToExpire
                val reminderTimeSeconds = TimeUnit.MINUTES.toSeconds(config.minutesReservationEnds)
                // Schedules nothing when the reservation has no more than the warning window left,
                // since the delay below would be zero or negative.
                if (rentalSecondsToExpire > reminderTimeSeconds) {
                    val reminderMessage =
                        context.getString(R.string.LOCAL_NOTIF_RESERVATION_ABOUT_TO_EXPIRE_REMINDER, rental.vehicle.licensePlate, config.minutesReservationEnds)


                    val dataMessage = buildNotificationData(reminderMessage)

                    // The reminder fires when the remaining time equals the warning window, e.g.
                    // 900 s left with a 5 minute window gives 900 - 300 = 600 s delay.
                    val secondsBeforeReminder = rentalSecondsToExpire - reminderTimeSeconds
                    createReminder(secondsBeforeReminder, TimeUnit.SECONDS, rentalReservationReminderTag(rental), dataMessage)

                    Logger.d(TAG, "createRentalReservationReminder for rental ${rental.reservation.code} in ${config.minutesReservationEnds.toString()} minutes")
                }
            }
        }


    /**
     * Cancels every request carrying this rental's reservation tag, so duplicate enqueues are all
     * removed together.
     */
    fun cancelRentalReservationReminder(rental: Rental) {
        workManager.cancelAllWorkByTag(rentalReservationReminderTag(rental))
        // WARNING: This is a trick to force removing the inactive works from the worker
        workManager.pruneWork()
        Logger.d(TAG, "cancelRentalReservationReminder for rental ${rental.reservation.code}")
    }

    /** Creates a single reminder shown when the rental's reservation expires **/
    fun createRentalReservationExpirationReminder(rental: Rental) {
        // This message is shown once, when the reservation expires.
        val reminderMessage = context.getString(R.string.LOCAL_NOTIF_RESERVATION_ABOUT_TO_EXPIRE, rental.vehicle.licensePlate)


        val dataMessage = buildNotificationData(reminderMessage)

        // The delay is taken from the reservation when this runs, so calling it again enqueues a
        // second request under the same tag rather than replacing the first.
        createReminder(rental.reservation.secondsToExpire, TimeUnit.SECONDS, rentalReservationExpiredReminderTag(rental), dataMessage)

        Logger.d(TAG, "createRentalReservationExpirationReminder for rental ${rental.reservation.code} in ${rental.reservation.secondsToExpire} seconds")
       }

    fun cancelRentalReservationExpirationReminder(rental: Rental) {
        workManager.cancelAllWorkByTag(rentalReservationExpiredReminderTag(rental))
        // WARNING: This is a trick to force removing the inactive works from the worker
        workManager.pruneWork()
        Logger.d(TAG, "cancelRentalReservationExpirationReminder for rental ${rental.reservation.code}")
    }


    /**
     * Runs asynchronously, so the returned Job may still be pending when
     * cancelRentalStandByReminder is called; an enqueue after that cancel leaves a live reminder.
     */
    fun createRentalStandByReminder(rental: Rental) = GlobalScope.launch {
        withCurrentMarketConfig { config ->
            val workInfos = workManager.getWorkInfosByTag(rentalStandByReminderTag(rental)).await()

            // Only unfinished work counts, so a standby reminder that already fired, failed or was
            // cancelled does not block scheduling a new one.
            val reminderAlreadyExists = workInfos.any { info -> info.isActive() }

            if (reminderAlreadyExists)
                Logger.d(TAG, "There is already a standby reminder for rental ${rental.reservation.code}")
            else {
                val reminderMessage =
                    context.getString(R.string.LOCAL_NOTIF_RESERVATION_ABOUT_TO_EXPIRE_REMINDER_TEXT, rental.vehicle.licensePlate, config.minutesVehicleStandby)

                val dataMessage = buildNotificationData(reminderMessage)
                createReminder(config.minutesVehicleStandby, TimeUnit.MINUTES, rentalStandByReminderTag(rental), dataMessage)

                Logger.d(TAG, "createRentalStandByReminder for rental ${rental.reservation.code} in ${config.minutesVehicleStandby.toString()} minutes")
            }
        }
    }

    fun cancelRentalStandByReminder(rental: Rental) {
        workManager.cancelAllWorkByTag(rentalStandByReminderTag(rental))
        // WARNING: This is a trick to force removing the inactive works from the worker
        workManager.pruneWork()
        Logger.d(TAG, "cancelRentalStandByReminder for rental ${rental.reservation.code}")
    }

    /**
     * Tags are built from the reservation code, so two rentals sharing a code would cancel each
     * other's reminders.
     */
    private fun rentalStandByReminderTag(rental: Rental) =
        rental.reservation.code + "_STAND_BY"

    fun createSignUpNotFinishedReminder() {
        val reminderMessage = context.getString(R.string.LOCAL_NOTIF_COMPLETE_REGISTER_REMINDER)


        val dataMessage = buildNotificationData(reminderMessage)

        // Each call enqueues another request with the same tag, so repeated calls can show the
        // reminder more than once unless cancelled in between.
        createReminder(SIGN_UP_REMINDER_TIME_IN_HOURS.toLong(), TimeUnit.HOURS, signUpNotFinishedReminderTag(), dataMessage)

        Logger.d(TAG, "createSignUpNotFinishedReminder")
    }

    fun cancelSignUpNotFinishedReminder() {
        workManager.cancelAllWorkByTag(signUpNotFinishedReminderTag())
        // WARNING: This is a trick to force removing the inactive works from the worker
        workManager.pruneWork()
        Logger.d(TAG, "cancelSignUpNotFinishedReminder")
    }

    /**
     * Cancels all work in this WorkManager, not only the reminders scheduled by this class.
     */
    fun cancelAllReminders() {
        workManager.cancelAllWork()
        // WARNING: This is a trick to force removing the inactive works from the worker
        workManager.pruneWork()
        Logger.d(TAG, "ALL reminders cancelled")
    }

    /*
       ---------------------------------------------------------------
        WORKER UTILS
       ---------------------------------------------------------------
     */


    /**
     * It is used to tag the reminder of a reservation which is about to expire
     *
     * IMPORTANT: If this tag is edited, the cancellation part should be taken into consideration and maybe modify it as well
     * Otherwise an important bug could be introduced at this point
     */
    private fun rentalReservationReminderTag(rental: Rental) =
        rental.reservation.code + "_RESERVATION"

    /**
     * It is used to tag the reminder of a reservation which has expired
     *
     * IMPORTANT: If this tag is edited, the cancellation part should be taken into consideration and maybe modify it as well
     * Otherwise an important bug could be introduced at this point
     * This tag is used only to support the EXPIRED reminder
     */
    private fun rentalReservationExpiredReminderTag(rental: Rental) =
        rental.reservation.code + "_EXPIRED"


    /**
     * A single fixed tag covers every sign-up reminder, so cancelling removes all of them at once.
     */
    private fun signUpNotFinishedReminderTag(): String {
        return "SIGN_UP_NOT_FINISHED"
    }


    private fun buildNotificationData(reminderMessage: String): Data {
        val dataMessage = Data.Builder()
            .putString("reminder_notification_message_extra", reminderMessage)
            .build()
        return dataMessage
    }

    /**
     * All reminders are one-time requests with no constraints, identified only by their tag for
     * later lookup and cancellation.
     */
    private fun createReminder(delay: Long, timeUnit: TimeUnit, tag: String, data: Data) {
        val requestBuilder = OneTimeWorkRequest.Builder(NotificationWorker::class.java)
            .setInitialDelay(delay, timeUnit)
            .addTag(tag)
            .setInputData(data)
            .build()
        workManager.enqueue(requestBuilder)
    }

    /**
     * Treats ENQUEUED, RUNNING and BLOCKED as active; SUCCEEDED, FAILED and CANCELLED are
     * finished.
     */
    private fun WorkInfo.isActive() = !state.isFinished
}
