package es.milevik.carsharing.authentication

import android.app.Activity
import android.view.View
import backend.BackendState
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.start.AppHost
import es.milevik.carsharing.startup.landing.LandingActivity
import es.milevik.carsharing.startup.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** A3: "log in" on the landing screen, through AppAuth and the sign-in stand-in, into the main screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginTest {

    private fun landing(): LandingActivity {
        AppHost.start()
        Injector.localStorageManager.isUserLoggedIn = false // a fresh install
        Injector.localStorageManager.token = null
        AppHost.installBrowser()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = AppHost.awaitNextActivity(splash)
        return Robolectric.buildActivity(LandingActivity::class.java, next).setup().get()
    }

    @Test
    fun `log in signs in through the browser, authorises and opens the main screen`() {
        val landing = landing()
        landing.findViewById<View>(R.id.loginBtn).performClick()
        val page = AppHost.browseSignIn(landing)
        assertTrue(page.path!!.endsWith("/protocol/openid-connect/auth"))

        val toMain = AppHost.awaitNextActivity(landing)
        assertEquals(MainActivity::class.java.name, toMain.component?.className)
        val storage = Injector.localStorageManager
        assertTrue(storage.isUserLoggedIn)
        assertTrue(!storage.token.isNullOrEmpty() && !storage.refreshToken.isNullOrEmpty())
        assertEquals(BackendState.CUSTOMER_CODE, storage.customer.code)
        assertTrue(landing.isFinishing)
    }

    @Test
    fun `closing the sign-in page leaves the landing screen, signed out`() {
        val landing = landing()
        landing.findViewById<View>(R.id.loginBtn).performClick()
        var request: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        repeat(400) { if (request == null) { AppHost.idle(50); request = shadowOf(landing).nextStartedActivityForResult } }
        shadowOf(landing).receiveResult(request!!.intent, Activity.RESULT_CANCELED, null)
        AppHost.idle()
        assertFalse(Injector.localStorageManager.isUserLoggedIn)
        assertEquals(request!!.intent, shadowOf(landing).nextStartedActivity)
        assertNull(shadowOf(landing).nextStartedActivity)
        assertFalse(landing.isFinishing)
    }
}
