package es.milevik.carsharing.start

import es.milevik.carsharing.R
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.startup.landing.LandingActivity
import es.milevik.carsharing.startup.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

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
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        AppHost.show(splash, "1-splash")
        val toLanding = AppHost.awaitNextActivity(splash)
        assertEquals(LandingActivity::class.java.name, toLanding.component?.className)

        val landing = Robolectric.buildActivity(LandingActivity::class.java, toLanding).setup().get()
        AppHost.show(landing, "2-landing")
        landing.findViewById<android.view.View>(R.id.guestBtn).performClick()
        val toMain = AppHost.awaitNextActivity(landing)
        assertEquals(MainActivity::class.java.name, toMain.component?.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        AppHost.idle()
        AppHost.show(main, "3-main")
        assertNotNull(main.supportFragmentManager.findFragmentById(R.id.main_container))
    }

    @Test
    fun `a stored session logs in by itself and opens the main screen`() {
        AppHost.start()
        AppHost.signedIn()
        val main = AppHost.launchToMain()
        AppHost.show(main, "4-main-logged-in")
        assertNotNull(main.supportFragmentManager.findFragmentById(R.id.main_container))
    }
}
