/*
 * Checks three events through the log lines each analytics engine writes. A guest entry from the
 * landing screen must be logged by the Firebase engine, and the start must log the marketing
 * service's app_init event. A drawer item's event on the main screen must carry the public address
 * stored earlier.
 */
package es.milevik.carsharing.analytics

import android.view.View
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.start.AppHost
import es.milevik.carsharing.start.ShadowDeviceLocation
import es.milevik.carsharing.startup.landing.LandingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** G3: the app's events reach their engines: Firebase analytics for the guest's entry and the drawer (with the device's public address), the marketing wrapper at start. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDeviceLocation::class])
class AnalyticsEventsTest {

    @Test
    fun `entering as a guest reaches Firebase analytics, the drawer's events carry the public address, and the start reaches the marketing wrapper`() {
        AppHost.start()
        AppHost.locatedDevice()
        // setup() takes the landing activity through create, start and resume, so its start-up
        // work, including the public-IP lookup, is under way.
        val landing = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        // The public-IP lookup answers the address the device calls from (here, this machine's loopback).
        assertEquals("127.0.0.1", AppHost.until("the public address") { Injector.localStorageManager.publicIp.ifBlank { null } })
        // Tapping guestBtn is the guest entry whose enter_as_guest event the Firebase engine must
        // log.
        AppHost.tap(landing.findViewById(R.id.guestBtn))
        AppHost.idle()
        val firebase = ShadowLog.getLogsForTag("FirebaseAnalyticsEngine").map { it.msg }
        // The whole list is the failure message, so a miss shows every line the engine logged.
        assertTrue(firebase.toString(), firebase.any { it.startsWith("Logging enter_as_guest") })
        val salesforce = ShadowLog.getLogsForTag("SalesforceService").map { it.msg }
        assertTrue(salesforce.toString(), salesforce.any { it.startsWith("Event app_init") })
        // The drawer's terms item, on the main screen: its event carries the address.
        val main = Robolectric.buildActivity(MainActivity::class.java, AppHost.awaitNextActivity(landing)).setup().get()
        AppHost.clickDrawerItem(main, R.string.LATERAL_MENU_TERMS_AND_CONDITIONS)
        // Clicking the terms item is expected to log lateral_menu_about. Only those lines are
        // kept, and one of them must contain the remote_ip_address parameter.
        val about = ShadowLog.getLogsForTag("FirebaseAnalyticsEngine").map { it.msg }.filter { it.startsWith("Logging lateral_menu_about") }
        assertTrue(about.toString(), about.any { "remote_ip_address=127.0.0.1" in it })
    }
}
