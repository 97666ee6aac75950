/*
 * Drives the sign-up reminder through the test WorkManager. The processed-sign-up observer
 * enqueues one work item tagged SIGN_UP_NOT_FINISHED, and the test driver forces its delay. A
 * second processed sign-up, then a finished one, must leave no unfinished work under that tag. The
 * test WorkManager is set up after AppHost.start() and before any observer call, because
 * reminders() and the observers read that same instance.
 */
package es.milevik.carsharing.notifications

import android.app.NotificationManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import es.milevik.carsharing.R
import es.milevik.carsharing.notifications.local.observers.NotificationSignUpFinishedObserver
import es.milevik.carsharing.notifications.local.observers.NotificationSignUpProcessedObserver
import es.milevik.carsharing.start.AppHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** G2: the sign-up reminder is scheduled through WorkManager, shows when due, and a finished sign-up cancels it. */
@RunWith(RobolectricTestRunner::class)
class LocalReminderTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Blocks on the future and returns every work item with the tag, finished ones included.
     */
    private fun reminders() = WorkManager.getInstance(app).getWorkInfosByTag("SIGN_UP_NOT_FINISHED").get()

    @Test
    fun `an unfinished sign-up schedules its reminder, which shows when due, and finishing cancels the next one`() {
        AppHost.start()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        NotificationSignUpProcessedObserver().onSignUpProcessed()
        val reminder = reminders().single()
        assertEquals(WorkInfo.State.ENQUEUED, reminder.state)

        // Only the initial delay is forced, so the worker runs at once; idling afterwards lets its
        // notification be posted.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(reminder.id)
        AppHost.idle()
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(app.getString(R.string.LOCAL_NOTIF_COMPLETE_REGISTER_REMINDER), shadowOf(shown).bigText.toString())
        assertEquals(WorkInfo.State.SUCCEEDED, reminders().single().state)

        NotificationSignUpProcessedObserver().onSignUpProcessed()
        NotificationSignUpFinishedObserver().onSignUpFinished()
        // The first reminder stays listed as SUCCEEDED, so only unfinished items are compared; the
        // second one must have been cancelled.
        assertEquals(emptyList<WorkInfo>(), reminders().filter { !it.state.isFinished })
    }
}
