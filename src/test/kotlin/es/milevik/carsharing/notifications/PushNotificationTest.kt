/*
 * Checks a push from end to end. After a signed-in launch, the test waits until the stored device
 * id is registered with the backend's push API, then feeds a data message straight into the
 * messaging service. The notification is found by its title, and its tap intent is replayed into
 * HiddenActivity. The activity that HiddenActivity starts is built as MainActivity, which must
 * then show TripsFragment in its main container.
 */
package es.milevik.carsharing.notifications

import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import com.oblazo.android.HiddenActivity
import com.oblazo.android.commons.utils.PreferenceUtils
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
        // Registration is not immediate, so the loop idles in 100 ms steps for up to 10 seconds;
        // the assertion after it fails if the id never arrives.
        val end = System.currentTimeMillis() + 10_000
        while (PreferenceUtils.getDeviceId(app) !in AppHost.backend.pushApi.devices && System.currentTimeMillis() < end) AppHost.idle(100)
        assertTrue(PreferenceUtils.getDeviceId(app) in AppHost.backend.pushApi.devices)

        // Only data fields are set: the stored app key, an id, a title, a body, and a JSON action
        // whose app link targets the trips screen.
        val message = RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf(
            "appKey" to PreferenceUtils.getAppKey(app), "id" to "7", "title" to "Your trips", "body" to "See your last trip",
            "action" to """{"type":"app","app":"zity://my_trips"}""",
        )).build()
        Robolectric.setupService(FirebaseMessagingService::class.java).onMessageReceived(message)

        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .single { shadowOf(it).contentTitle == "Your trips" }
        // The last intent saved in the content PendingIntent is the one a tap would send.
        val tap = shadowOf(notification.contentIntent).savedIntents.last()
        val hidden = Robolectric.buildActivity(HiddenActivity::class.java, tap).setup().get()
        val link = shadowOf(hidden).nextStartedActivity
        // The link that HiddenActivity started is delivered to a fresh MainActivity, whose shown
        // fragment is the deep link's target.
        val screen = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        AppHost.idle()
        assertTrue(screen.supportFragmentManager.findFragmentById(R.id.main_container) is TripsFragment)
        main.finish()
    }
}
