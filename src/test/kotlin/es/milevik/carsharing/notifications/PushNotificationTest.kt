/*
 * Robolectric tests check the app's push and location reporting against the test backend's push
 * API. The first test waits for this device's id among the registered devices, feeds a data
 * message to FirebaseMessagingService, and follows the notification's tap intent through
 * HiddenActivity into MainActivity. The second broadcasts three location results to
 * LocationReceiver and waits for the backend to count two location events.
 */
package es.milevik.carsharing.notifications

import android.app.NotificationManager
import android.content.Intent
import android.location.Location
import com.google.android.gms.location.LocationResult
import com.google.firebase.messaging.RemoteMessage
import com.oblazo.android.HiddenActivity
import com.oblazo.android.commons.utils.PreferenceUtils
import com.oblazo.android.receivers.LocationReceiver
import com.oblazo.android.services.FirebaseMessagingService
import es.milevik.carsharing.R
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.profile.trips.TripsFragment
import es.milevik.carsharing.start.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** G1: the messaging SDK registers the device with the push platform; a push shows, and its tap opens its deep link. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    @Test
    fun `a push message shows its notification and its tap opens the deep link's screen`() {
        val app = RuntimeEnvironment.getApplication()
        AppHost.start()
        AppHost.signedIn()
        val main = AppHost.launchToMain()
        val end = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s, idling the looper 100 ms per round, until the registration reaches
        // the backend; the assertion after it reports a timeout.
        while (PreferenceUtils.getDeviceId(app) !in AppHost.backend.pushApi.devices && System.currentTimeMillis() < end) AppHost.idle(100)
        assertTrue(PreferenceUtils.getDeviceId(app) in AppHost.backend.pushApi.devices)

        // The appKey is the one stored on the device, and the action's JSON carries the deep link;
        // the notification is then found by its title.
        val message = RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf(
            "appKey" to PreferenceUtils.getAppKey(app), "id" to "7", "title" to "Your trips", "body" to "See your last trip",
            "action" to """{"type":"app","app":"zity://my_trips"}""",
        )).build()
        Robolectric.setupService(FirebaseMessagingService::class.java).onMessageReceived(message)

        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .single { shadowOf(it).contentTitle == "Your trips" }
        // The pending intent's last saved intent is what a tap would send. HiddenActivity is built
        // from it, and the activity it starts carries the link into MainActivity.
        val tap = shadowOf(notification.contentIntent).savedIntents.last()
        val hidden = Robolectric.buildActivity(HiddenActivity::class.java, tap).setup().get()
        val link = shadowOf(hidden).nextStartedActivity
        val screen = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        AppHost.idle()
        // The link must put TripsFragment in the main container.
        assertTrue(screen.supportFragmentManager.findFragmentById(R.id.main_container) is TripsFragment)
        main.finish()
    }

    @Test
    fun `small moves of the device add up to a posted location event`() {
        val app = RuntimeEnvironment.getApplication()
        AppHost.start()
        val main = AppHost.launchToMain()
        AppHost.until("the device's registration") { PreferenceUtils.getDeviceId(app) in AppHost.backend.pushApi.devices }
        // The location provider's updates, each about 67 m north of the one before (below the 100 m between events).
        for (north in listOf(0.0, 0.0006, 0.0012)) {
            val at = Location("fused").apply { latitude = 40.416742 + north; longitude = -3.703777 }
            // Each update arrives as the broadcast LocationReceiver handles, with the result under
            // the extra key it reads. Idling after each one lets the receiver finish before the
            // next is sent.
            app.sendBroadcast(Intent(app, LocationReceiver::class.java).setAction(LocationReceiver.ACTION_LOCATION_UPDATE)
                .putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(listOf(at))))
            AppHost.idle()
        }
        AppHost.until("the location event after 133 m") { AppHost.backend.pushApi.events.count { it == "location" } == 2 }
        main.finish()
    }
}
