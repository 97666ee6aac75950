/*
 * Drives the how-did-you-know-us screen under Robolectric. Continue stays disabled until a reason
 * is picked; tapping it then opens the main screen, and the backend's customer record gets
 * registerReason FRIENDS.
 */
package es.milevik.carsharing.authentication

import android.view.View
import es.milevik.carsharing.R
import es.milevik.carsharing.authentication.signup.HowDidYouKnowUsActivity
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.start.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A6: after sign-up, the user says how they knew the service; the reason reaches the backend. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HowDidYouKnowUsTest {

    @Test
    fun `a chosen reason is sent and the main screen opens`() {
        AppHost.start()
        AppHost.signedIn()
        val main = AppHost.launchToMain()
        Navigator.goToHowDidYouKnowUs(main)
        // The screen is built from the intent the navigator started from main, as Android would
        // launch it.
        val screen = Robolectric.buildActivity(HowDidYouKnowUsActivity::class.java, AppHost.awaitNextActivity(main)).setup().get()
        val next = screen.findViewById<View>(R.id.continue_btn)
        assertFalse(next.isEnabled)
        // Picking the option whose text is SIGN_UP_FINISH_TEXT_5 is what should store FRIENDS.
        AppHost.clickText(screen.getString(R.string.SIGN_UP_FINISH_TEXT_5))
        assertTrue(next.isEnabled)
        AppHost.tap(next)
        assertEquals(MainActivity::class.java.name, AppHost.awaitNextActivity(screen).component?.className)
        // The update reaches the backend asynchronously, so the test polls for it instead of
        // asserting once.
        AppHost.until("the reason at the backend") { AppHost.backend.state.customer.get("registerReason")?.asString == "FRIENDS" }
    }
}
