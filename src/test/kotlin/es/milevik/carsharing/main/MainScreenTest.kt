/*
 * Checks that the main screen's drawer items and incoming links show the right screen, with a
 * location shadow installed. Helpers read the fragment in the main container, open the drawer and
 * list its visible rows, and tap an item by its title resource. Links and tapped pushes are
 * delivered to the running activity through onNewIntent. Each delivery is followed by idling, so
 * the navigation it triggers has run before the assertions read the container.
 */
package es.milevik.carsharing.main

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.model.Service
import es.milevik.carsharing.start.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import es.milevik.carsharing.start.ShadowDeviceLocation

/** S3: the main screen's drawer opens each item's screen, and deep links open theirs. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDeviceLocation::class])
class MainScreenTest {

    /**
     * The fragment that currently fills the main container, or null when there is none.
     */
    private val MainActivity.screen get() = supportFragmentManager.findFragmentById(R.id.main_container)

    /** The titles of the drawer's items that show, after opening it. */
    private fun MainActivity.drawerItems(): List<String> {
        AppHost.openDrawer(this)
        // takeIf turns an empty row list into null, so until waits for at least one visible row;
        // only the rows' titles are returned.
        return AppHost.until("the drawer's items") { menuRows().takeIf { it.isNotEmpty() } }.map { it.second }
    }

    private fun MainActivity.menuRows(): List<Pair<View, String>> {
        val items = findViewById<ViewGroup>(R.id.main_menu_items_container)
        // Only children with VISIBLE visibility are kept, so hidden and GONE rows drop out. Each
        // kept row is paired with its title text.
        return (0 until items.childCount).map { items.getChildAt(it) }.filter { it.visibility == View.VISIBLE }
            .map { it to it.findViewById<TextView>(R.id.tv_menu_item_title).text.toString() }
    }

    private fun MainActivity.tap(title: Int) {
        AppHost.clickDrawerItem(this, title)
        AppHost.idle()
    }

    private fun MainActivity.opens(title: Int, screen: Class<*>) {
        tap(title)
        // The item's title serves as the assertion message, so a failure names the drawer item;
        // the fragment is compared by class name.
        assertEquals(getString(title), screen.name, this.screen?.javaClass?.name)
    }

    private fun MainActivity.openLink(link: String) {
        // Delivers a VIEW intent carrying the link to the activity that is already running. The
        // idle afterwards lets the navigation it triggers run.
        InstrumentationRegistry.getInstrumentation()
            .callActivityOnNewIntent(this, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        AppHost.idle()
    }

    /** As the push SDK's notification opens the app: the push, with its action's link, as an extra. */
    private fun MainActivity.openPush(link: String) {
        // The action goes into the push as a JSON string property, not as a nested object. An
        // empty link gives an action whose app field is empty.
        val action = """{"destroy":false,"type":"APP","app":"$link"}"""
        val push = com.google.gson.JsonObject().apply {
            addProperty("appKey", "key"); addProperty("id", 1); addProperty("title", "Title"); addProperty("body", "Body")
            addProperty("isDisposable", false); addProperty("action", action); addProperty("layout", ""); addProperty("silent", false)
        }
        // The intent targets MainActivity itself and carries the whole push, serialised, under the
        // push extra.
        InstrumentationRegistry.getInstrumentation()
            .callActivityOnNewIntent(this, Intent(this, MainActivity::class.java).putExtra("com.oblazo.android.EXTRA_PUSH", push.toString()))
        AppHost.idle()
    }

    @Test
    fun `the guest drawer offers log-in and terms, each opening its screen`() {
        val main = launchMain(signedIn = false)
        AppHost.show(main, "main-guest-drawer")
        val items = main.drawerItems()
        // Guest items must include log-in and terms but not trips; the item list is the message on
        // failure.
        assertTrue(items.toString(), items.containsAll(listOf(main.getString(R.string.LATERAL_MENU_LOGIN_REGISTER), main.getString(R.string.LATERAL_MENU_TERMS_AND_CONDITIONS))))
        assertTrue(items.toString(), main.getString(R.string.LATERAL_MENU_MY_TRIPS) !in items)
        main.opens(R.string.LATERAL_MENU_TERMS_AND_CONDITIONS, es.milevik.carsharing.termsandconditions.MenuTermsAndConditionsFragment::class.java)
        main.tap(R.string.LATERAL_MENU_LOGIN_REGISTER)
        // Log-in for a guest starts AppAuth's authorization activity instead of changing the
        // fragment.
        assertEquals(net.openid.appauth.AuthorizationManagementActivity::class.java.name, AppHost.awaitNextActivity(main).component?.className)
    }

    @Test
    fun `the drawer swiped open from the screen's edge on the profile's data lists each item once`() {
        val main = launchMain(signedIn = true)
        main.opens(R.string.GL_MENU_ACCOUNTINFORMATION, es.milevik.carsharing.profile.ProfileFragment::class.java)
        // From the profile, the user config button opens the profile's data, which is the screen
        // the swipe starts from.
        AppHost.tap(main.findViewById(R.id.user_config_button))
        AppHost.until("the profile's data") { main.screen is es.milevik.carsharing.profile.settings.ProfileDynamicFragment }
        val drawer = main.findViewById<androidx.drawerlayout.widget.DrawerLayout>(R.id.main_drawer)
        // Three touch events share one down time t and are spaced 20 ms apart. Down is at x = 2,
        // at the left edge, then a move to 150 and an up at 400, all at the drawer's mid-height.
        // They go to the root view as a finger swipe would.
        val t = android.os.SystemClock.uptimeMillis()
        listOf(android.view.MotionEvent.ACTION_DOWN to 2f, android.view.MotionEvent.ACTION_MOVE to 150f, android.view.MotionEvent.ACTION_UP to 400f).forEachIndexed { i, (action, x) ->
            drawer.rootView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20L * i, action, x, drawer.height / 2f, 0))
        }
        AppHost.settle(1000)
        // For up to 100 rounds, while the drawer is not fully open, its scroll animation is
        // advanced by hand with computeScroll and a settle of 20.
        repeat(100) { if (!drawer.isDrawerOpen(androidx.core.view.GravityCompat.START)) { drawer.computeScroll(); AppHost.settle(20) } }
        val items = main.menuRows().map { it.second }
        assertTrue(items.toString(), main.getString(R.string.LATERAL_MENU_WALLET) in items)
        // The list equals its distinct form only when no title appears twice.
        assertEquals(items.distinct(), items)
    }

    @Test
    fun `the logged-in drawer of free-floating opens profile, wallet, trips, products, privacy and terms`() {
        val main = launchMain(signedIn = true)
        main.opens(R.string.GL_MENU_ACCOUNTINFORMATION, es.milevik.carsharing.profile.ProfileFragment::class.java)
        main.opens(R.string.LATERAL_MENU_WALLET, es.milevik.carsharing.profile.payment.zity.ZityCoinPurseFragment::class.java)
        main.opens(R.string.LATERAL_MENU_MY_TRIPS, es.milevik.carsharing.profile.trips.TripsFragment::class.java)
        main.opens(R.string.PRODUCTS_AND_SERVICES_MENU_LABEL, es.milevik.carsharing.profile.products_and_services.ProductsAndServicesMenuFragment::class.java)
        main.opens(R.string.PRIVACY_SETTINGS_MENU, es.milevik.carsharing.profile.settings.PrivacySettingsFragment::class.java)
        main.opens(R.string.LATERAL_MENU_TERMS_AND_CONDITIONS, es.milevik.carsharing.termsandconditions.MenuTermsAndConditionsFragment::class.java)
        AppHost.show(main, "main-zity-terms")
    }

    @Test
    fun `the logged-in drawer of station bookings opens payment, notifications and bookings`() {
        val main = launchMain(signedIn = true)
        // The switch button moves the map to the station service, whose drawer has other items.
        AppHost.tap(main.findViewById(R.id.switch_button)) // the map's switch-service button
        AppHost.until("the station map with the member's company") { main.screen is es.milevik.carsharing.map.GlideMapFragment && Injector.localStorageManager.selectedGlideCompany != null }
        main.opens(R.string.GL_MENU_PAYMENT, es.milevik.carsharing.profile.payment.glide.GlidePaymentFragment::class.java)
        main.opens(R.string.GL_MENU_NOTIFICATIONS, es.milevik.carsharing.profile.settings.NotificationsAndAlertsFragment::class.java)
        main.tap(R.string.GL_MENU_MYBOOKINGS)
        // My bookings opens an activity, not a fragment, so it is checked through the intent the
        // main screen started.
        assertEquals(es.milevik.carsharing.booking.BookingListActivity::class.java.name, AppHost.awaitNextActivity(main).component?.className)
    }

    @Test
    fun `deep links open their screens, and wait for a log-in for a guest`() {
        val main = launchMain(signedIn = true)
        // Each link is delivered in turn, and the container's fragment class is checked right
        // after it.
        main.openLink("zity://my_trips")
        assertEquals(es.milevik.carsharing.profile.trips.TripsFragment::class.java, main.screen?.javaClass)
        main.openLink("https://app.example/my_promos")
        assertEquals(es.milevik.carsharing.profile.balancepromos.MoreActivePromosFragment::class.java, main.screen?.javaClass)
        main.openLink("zity://my_data/products_and_services/protection_plus")
        assertEquals(es.milevik.carsharing.profile.products_and_services.ProductsAndServicesSettingsFragment::class.java, main.screen?.javaClass)
        main.openLink("zity://add_personal_payment_method")
        assertEquals(es.milevik.carsharing.profile.payment.zity.AddPaymentMethodFragment::class.java, main.screen?.javaClass)
        main.openLink("zity://help_system")
        assertEquals(es.milevik.carsharing.profile.helpsystem.HelpSystemFragment::class.java, main.screen?.javaClass)
        // A tapped push without a link opens the app on the map; one with a link opens its screen
        main.openPush("")
        // A push with an empty link leaves the free-floating map in the container.
        assertEquals(es.milevik.carsharing.map.ZityMapFragment::class.java, main.screen?.javaClass)
        main.openPush("zity://my_trips")
        assertEquals(es.milevik.carsharing.profile.trips.TripsFragment::class.java, main.screen?.javaClass)
        main.openLink("zity://map")
        assertEquals(es.milevik.carsharing.map.ZityMapFragment::class.java, main.screen?.javaClass)
        // A banner's link, as the banner screen opens the main screen with it
        Navigator.goToMainWithDeeplink(main, "zity://my_wallet", true)
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, shadowOf(main).nextStartedActivity)
        AppHost.idle()
        assertEquals(es.milevik.carsharing.profile.payment.zity.ZityCoinPurseFragment::class.java, main.screen?.javaClass)
        AppHost.show(main, "main-deeplink-wallet")
    }

    @Test
    fun `a guest's deep link to trips is kept through the log-in, then opens`() {
        val main = launchMain(signedIn = false)
        main.openLink("zity://my_trips")
        // For a guest, the link is stored as a pending DeepLink instead of being opened.
        assertEquals(es.milevik.carsharing.notifications.push.model.DeepLink.MyTrips, Injector.localStorageManager.pendingDeepLink)
        assertTrue(main.screen !is es.milevik.carsharing.profile.trips.TripsFragment)
        AppHost.browseSignIn(main)
        // After the sign-in, this polls up to 60 times with a settle of 250 until trips shows. The
        // pending link must then be cleared.
        repeat(60) { if (main.screen !is es.milevik.carsharing.profile.trips.TripsFragment) AppHost.settle(250) }
        assertEquals(es.milevik.carsharing.profile.trips.TripsFragment::class.java, main.screen?.javaClass)
        assertEquals(null, Injector.localStorageManager.pendingDeepLink)
    }
}
