/*
 * Robolectric tests that drive the app through AppHost from the drawer's customer service button,
 * where a signed-in user and a guest get different support routes. The signed-in flows wait for
 * HelpSystemFragment and tap its entries by their exact text. One sends a comment through the
 * open-ticket form and then reads it back from the backend's recorded state. Another compares the
 * ConnectivityManager callback count before a topic is opened and after back is pressed. The guest
 * flow expects no in-app screen, only a VIEW intent to the messenger carrying the phone and
 * greeting query parameters.
 */
package es.milevik.carsharing.profile

import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import es.milevik.carsharing.R
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.profile.helpsystem.HelpSystemFragment
import es.milevik.carsharing.profile.helpsystem.HelpSystemOpenTicketFragment
import es.milevik.carsharing.profile.helpsystem.HelpSystemSecondaryFragment
import es.milevik.carsharing.start.AppHost
import es.milevik.carsharing.start.ShadowDeviceLocation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** F1 help centre: the drawer's customer service button, the help list's contact entry, a ticket sent to the backend. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDeviceLocation::class])
class HelpCentreTest {

    /**
     * This is null until a fragment sits in main_container, so the `is` checks on it read false
     * while the screen is still loading.
     */
    private fun MainActivity.current() = supportFragmentManager.findFragmentById(R.id.main_container)

    /**
     * Depth-first search that returns the first TextView whose whole text equals the given text
     * exactly. It trims nothing and includes hidden views, unlike AppHost.clickText, and gives
     * null when no view matches.
     */
    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    /** A logged-in user's main screen, with the help centre tapped in the drawer. */
    private fun helpCentreSignedIn(): MainActivity {
        // The order matters: start() creates the backend and sets its URL before the app reads it,
        // and signedIn() stores tokens before launchToMain, so the launcher goes straight to the
        // main screen and skips the landing.
        AppHost.start()
        AppHost.locatedDevice()
        AppHost.signedIn()
        val main = AppHost.launchToMain()
        AppHost.openDrawer(main)
        // tap fails on a hidden or disabled view, so the drawer has to be open before this.
        AppHost.tap(main.findViewById<View>(R.id.customer_service_button))
        return main
    }

    @Test
    fun `a logged-in user opens a support ticket from the help centre`() {
        val main = helpCentreSignedIn()
        AppHost.until("the help centre") { main.current() is HelpSystemFragment }
        assertTrue(main.current() is HelpSystemFragment)
        val contact = main.getString(R.string.HELP_CENTER_VIEW_ANIMATION_TITLE)
        // Up to 150 rounds of 100 ms, about 15 s, for the contact entry to appear. Once it is
        // found, the remaining rounds do nothing. If it never appears, the `!!` on the tap below
        // throws.
        repeat(150) { if (findText(main.current()!!.requireView(), contact) == null) AppHost.settle(100) }
        AppHost.show(main, "help-centre")
        AppHost.tap(findText(main.current()!!.requireView(), contact)!!)
        AppHost.until("the ticket's form") { main.current() is HelpSystemOpenTicketFragment }
        assertTrue(main.current() is HelpSystemOpenTicketFragment)

        AppHost.show(main, "help-ticket")
        AppHost.field(main.getString(R.string.help_open_ticket_comment)).setText("The car was dirty")
        AppHost.tap(main.findViewById<View>(R.id.button))
        AppHost.until("the ticket sent") { main.getString(R.string.HELP_SYSTEM_TICKET_SENT_TITLE) in AppHost.visibleTexts() }
        AppHost.show(main, "help-ticket-sent")
        val state = AppHost.backend.state
        // Reads the newest recorded ticket's textToSend field while holding the state object's
        // monitor.
        assertEquals("The car was dirty", synchronized(state) { state.tickets.last().get("textToSend").asString })
        assertTrue(main.getString(R.string.HELP_SYSTEM_TICKET_SENT_TITLE) in AppHost.visibleTexts())
    }

    @Test
    fun `a help topic opened and left again leaves no connectivity listener of it behind`() {
        val main = helpCentreSignedIn()
        val drawer = main.findViewById<androidx.drawerlayout.widget.DrawerLayout>(R.id.main_drawer)
        // The drawer is still sliding shut after the tap, and it advances only when computeScroll
        // is called. Up to 100 steps run here until it is no longer visible, as
        // AppHost.clickDrawerItem does.
        repeat(100) { if (drawer.isDrawerVisible(androidx.core.view.GravityCompat.START)) { drawer.computeScroll(); AppHost.settle(20) } } // its closing slide
        // Gives the "Trips" view, or null, so it serves as until's result both before the topic
        // opens and after returning from it.
        val topic = { (main.current() as? HelpSystemFragment)?.view?.let { findText(it, "Trips") } }
        AppHost.until("the help centre's topics", result = topic)
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // Baseline count. An equal count after back means the topic screen removed as many
        // callbacks as it added.
        val listening = shadowOf(connectivity).networkCallbacks.size
        AppHost.tap(topic()!!)
        AppHost.until("the topic's screen") { main.current() is HelpSystemSecondaryFragment }
        main.onBackPressed() // the device's back key
        AppHost.until("the help centre's topics again", result = topic)
        assertEquals("connectivity callbacks the device holds", listening, shadowOf(connectivity).networkCallbacks.size)
    }

    @Test
    fun `a guest contacts support through the messenger, with the market's number and the greeting`() {
        // There is no signedIn() here, so launchToMain goes through the landing's guest button.
        // The same drawer button then starts an external activity instead of the help centre.
        AppHost.start()
        AppHost.locatedDevice()
        val main = AppHost.launchToMain()
        AppHost.openDrawer(main)
        AppHost.tap(main.findViewById<View>(R.id.customer_service_button))
        // until returns the first non-null started intent, and polling nextStartedActivity
        // consumes each start it reads.
        val chat = AppHost.until("the messenger opened") { org.robolectric.Shadows.shadowOf(main).nextStartedActivity }
        assertEquals(android.content.Intent.ACTION_VIEW, chat.action)
        assertEquals("api.whatsapp.com", chat.data!!.host)
        assertEquals("+34 600 000 001", chat.data!!.getQueryParameter("phone"))
        assertEquals(main.getString(R.string.WHATSAPP_HELLO), chat.data!!.getQueryParameter("text"))
    }
}
