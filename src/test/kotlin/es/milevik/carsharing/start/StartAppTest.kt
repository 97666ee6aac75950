/*
 * Robolectric tests that start the app from its launcher, the splash activity, and walk on to the
 * landing and main activities. At each hop the test reads the intent the last activity started
 * through AppHost.awaitNextActivity and builds the next activity from that same intent. Every test
 * first calls AppHost.start(). The tests that change FirebaseRemoteConfig.serverValues remove the
 * key in a finally block and fetch again. The second class collects buttons that have no word or
 * picture across several screens and expects that list to be empty.
 */
package es.milevik.carsharing.start

import android.Manifest
import android.net.ConnectivityManager
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import es.milevik.carsharing.R
import es.milevik.carsharing.common.constants.RequestCodes
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Translation
import es.milevik.carsharing.common.utils.Translator
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.startup.landing.LandingActivity
import es.milevik.carsharing.startup.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The start command (README): the launcher as a user starts it, into the landing screen and on to the
 * main screen as a guest, printing each screen's texts and saving its screenshot under target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {

    @Test
    fun `the launcher walks into landing, and on to the main screen as a guest`() {
        AppHost.start()
        // setup() takes the activity through create, start, postCreate, resume and visible before
        // anything is checked.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        AppHost.show(splash, "1-splash")
        val toLanding = AppHost.awaitNextActivity(splash)
        // The started intent is only inspected here, not run. If the intent has no component, the
        // safe call gives null and the assertion fails.
        assertEquals(LandingActivity::class.java.name, toLanding.component?.className)

        // The landing activity is built from the very intent the splash started, so any extras the
        // splash put in it reach the landing activity.
        val landing = Robolectric.buildActivity(LandingActivity::class.java, toLanding).setup().get()
        AppHost.show(landing, "2-landing")
        AppHost.tap(landing.findViewById(R.id.guestBtn))
        val toMain = AppHost.awaitNextActivity(landing)
        assertEquals(MainActivity::class.java.name, toMain.component?.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        AppHost.idle()
        AppHost.show(main, "3-main")
        // Only checks that some fragment sits in main_container, not which one.
        assertNotNull(main.supportFragmentManager.findFragmentById(R.id.main_container))
    }

    @Test
    fun `a stored session logs in by itself and opens the main screen`() {
        AppHost.start()
        // The stored session must be in place before the launch, since launchToMain is what runs
        // the automatic log-in.
        AppHost.signedIn()
        val main = AppHost.launchToMain()
        AppHost.show(main, "4-main-logged-in")
        assertNotNull(main.supportFragmentManager.findFragmentById(R.id.main_container))
    }

    @Test
    fun `a newer translations version whose file does not download keeps the translations stored before`() {
        AppHost.start()
        val stored = listOf(Translation("en", hashMapOf("WELCOME" to "Welcome back")))
        Injector.localStorageManager.translationsList = stored
        Injector.localStorageManager.translationsVersion = 1
        // Stored version 1 against remote versionAndroid 2 makes the remote translations newer.
        // The URL points at a missing file on the test backend, so the download fails.
        FirebaseRemoteConfig.serverValues["translationsVersion"] = """{"versionAndroid": 2, "urlAndroid": "${AppHost.backend.baseUrl}/translations/missing.json"}"""
        try {
            FirebaseRemoteConfig.getInstance().fetchAndActivate()
            AppHost.await { Translator.updateStringsHashmaps() }
            // Stored version 1 against remote versionAndroid 2 makes the remote translations
            // newer. The URL points at a missing file on the test backend, so the download fails.
            assertEquals(stored, Injector.localStorageManager.translationsList)
        } finally {
            // serverValues is reached through the class itself, so it outlives this test. Removing
            // the key and fetching again puts the activated values back for the tests that follow.
            FirebaseRemoteConfig.serverValues.remove("translationsVersion")
            FirebaseRemoteConfig.getInstance().fetchAndActivate()
        }
    }

    @Test
    fun `a network that drops and comes back while the launcher starts leaves it at the version check`() {
        AppHost.start()
        FirebaseRemoteConfig.serverValues["minimumVersion"] = "99.0.0" // this build is no longer supported
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            AppHost.networkLostAndBack()
            // The label names what was awaited, and the condition is the force-update text being
            // among the visible texts.
            AppHost.until("the update prompt") { AppHost.visibleTexts().contains(splash.getString(R.string.VERSION_CHECK_FORCE_NEW_VERSION)) }
            AppHost.idle()
            AppHost.show(splash, "1-splash-deprecated")
            // No started activity means the splash went neither to landing nor to main, despite
            // the network coming back.
            assertNull(shadowOf(splash).nextStartedActivity)
        } finally {
            FirebaseRemoteConfig.serverValues.remove("minimumVersion")
            FirebaseRemoteConfig.getInstance().fetchAndActivate()
        }
    }

    @Test
    fun `a launcher waiting offline, left and come back to once online, asks for no permission again and goes on to landing`() {
        AppHost.start()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS) // the user keeps notifications off
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Capabilities made by newInstance() carry no transport or capability, which is how the
        // active network looks offline.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()) // offline
        val launcher = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val splash = launcher.get()
        // Captured right after setup. It is compared by identity at the end, so any new request,
        // even for the same permissions, fails the test.
        val asked = shadowOf(splash).lastRequestedPermission
        // Answers the location request with the grant state each asked permission really has, so a
        // notification permission denied above comes back as denied.
        splash.onRequestPermissionsResult(RequestCodes.FINE_LOCATION, asked.requestedPermissions, asked.requestedPermissions.map { splash.checkSelfPermission(it) }.toIntArray())
        AppHost.idle(2000) // locations, version check, then the wait for the network
        launcher.pause().stop() // the user leaves the app
        AppHost.online()
        // restart() runs onRestart and onStart, then resume() brings the activity back to the
        // foreground as after a user's return.
        launcher.restart().resume() // and comes back
        assertSame("the launcher asked for permissions again", asked, shadowOf(splash).lastRequestedPermission)
        assertEquals(LandingActivity::class.java.name, AppHost.awaitNextActivity(splash).component?.className)
    }
}

/** The start, map, wallet and profile screens as a user finds them (the device located in Madrid). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDeviceLocation::class])
// a class (a JVM) of its own: its LocationServices shadow takes another Robolectric sandbox, and two sandboxes in one JVM with native graphics can crash it
class StartScreensButtonsTest {

    /** The shown, enabled buttons inside [activity]'s window with no word and no picture (a switch with no word too), by id. */
    private fun blankButtons(activity: android.app.Activity, screen: String): List<String> {
        // The screenshot is saved before the scan, so a failing run still leaves the screen under
        // this name.
        AppHost.show(activity, "blank-$screen")
        val root = activity.window.decorView
        // Walks the tree depth first, each view before its children, starting from the window's
        // decor view.
        fun views(v: android.view.View): List<android.view.View> =
            listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        return views(root).filter { v ->
            val seen = android.graphics.Rect()
            // A view counts only if its visible rectangle is non-empty and that rectangle's centre
            // lies inside the root, so a button mostly scrolled off-screen is skipped.
            v.isShown && v.isEnabled && v.isClickable && v.getGlobalVisibleRect(seen) && !seen.isEmpty &&
                android.graphics.Rect(0, 0, root.width, root.height).contains(seen.centerX(), seen.centerY()) && when (v) {
                    is android.widget.CompoundButton -> v.text.isNullOrBlank()
                    is android.widget.Button -> v.text.isNullOrBlank() && (v.compoundDrawables + v.compoundDrawablesRelative).all { it == null }
                    is android.widget.ImageView -> v.drawable == null
                    else -> false
                }
        }.map { "$screen: ${it.javaClass.simpleName} ${runCatching { it.resources.getResourceEntryName(it.id) }.getOrDefault("(no id)")}" }
    }

    @Test
    fun `the start, map, wallet and profile screens show no button without a word or a picture`() {
        AppHost.start()
        AppHost.locatedDevice()
        AppHost.installBrowser() // the log-in opens the sign-in page in a browser
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val blank = blankButtons(splash, "splash").toMutableList()
        val landing = Robolectric.buildActivity(LandingActivity::class.java, AppHost.awaitNextActivity(splash)).setup().get()
        blank += blankButtons(landing, "landing")
        AppHost.tap(landing.findViewById(R.id.guestBtn))
        val main = Robolectric.buildActivity(MainActivity::class.java, AppHost.awaitNextActivity(landing)).setup().get()
        // Waits until the map fragment has replaced whatever sat in main_container and the main
        // activity has stopped loading.
        AppHost.until("the map") { main.supportFragmentManager.findFragmentById(R.id.main_container) is es.milevik.carsharing.map.ZityMapFragment && !main.isLoading() }
        blank += blankButtons(main, "map")
        val drawer = main.findViewById<DrawerLayout>(R.id.main_drawer)
        fun drawerItem(title: Int) { // taps the drawer's item, then closes the drawer (back) if the item leaves it open
            AppHost.clickDrawerItem(main, title)
            if (drawer.isDrawerOpen(GravityCompat.START)) main.onBackPressed()
            // Lets the drawer's close animation run for up to 100 steps of 20 ms, so 2000 ms at
            // most, and stops stepping once the drawer is closed.
            repeat(100) { if (drawer.isDrawerOpen(GravityCompat.START)) { drawer.computeScroll(); AppHost.settle(20) } }
            AppHost.settle(1500)
        }
        drawerItem(R.string.LATERAL_MENU_LOGIN_REGISTER)
        AppHost.browseSignIn(main)
        // The wallet and profile items need a signed-in user, so the test waits for the stored
        // log-in before opening them.
        AppHost.until("the log-in") { Injector.localStorageManager.isUserLoggedIn && !main.isLoading() }
        drawerItem(R.string.LATERAL_MENU_WALLET)
        blank += blankButtons(main, "wallet")
        drawerItem(R.string.GL_MENU_ACCOUNTINFORMATION)
        blank += blankButtons(main, "profile")
        // Comparing against "" rather than asserting emptiness makes a failure print each blank
        // button as "screen: class id".
        assertEquals("", blank.joinToString("\n"))
    }
}
