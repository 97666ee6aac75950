package es.milevik.carsharing.profile

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.DialogFragment
import androidx.test.platform.app.InstrumentationRegistry
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import es.milevik.carsharing.R
import es.milevik.carsharing.notifications.views.BestyNotificationsActivity
import es.milevik.carsharing.profile.payment.zity.AddPaymentMethodFragment
import es.milevik.carsharing.start.AppHost
import es.milevik.carsharing.start.ShadowDeviceLocation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** E4 partner services: the partner card offered when adding a card, and the partner link, open the partner page with the customer's token. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDeviceLocation::class])
class PartnerServicesTest {

    @Test
    fun `the partner card and the partner link open the partner page with the customer's token`() {
        val app = RuntimeEnvironment.getApplication()
        // Turns the partner on only if the raw JSON holds exactly this spacing and value;
        // otherwise replace leaves the data unchanged.
        FirebaseRemoteConfig.serverValues["appData"] = app.resources.openRawResource(R.raw.default_app_data).reader().readText()
            .replace("\"besty_available\": false", "\"besty_available\": true")
        AppHost.start()
        AppHost.locatedDevice()
        AppHost.signedIn()
        val main = AppHost.launchToMain()
        // Delivers the deep link through onNewIntent to the activity already running, rather than
        // starting a new one.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, Intent(Intent.ACTION_VIEW, Uri.parse("zity://add_personal_payment_method")))
        // until yields the fragment itself once the safe cast succeeds, so addCard is never null
        // below.
        val addCard = AppHost.until("the add-card screen") { main.supportFragmentManager.findFragmentById(R.id.main_container) as? AddPaymentMethodFragment }
        AppHost.tap(main.findViewById(R.id.profile_header_container))
        AppHost.settle()
        AppHost.show(main, "partner-card")
        // The card is found as a DialogFragment under the tag BestyCardDialog in the add-card
        // fragment's child manager; the hard cast fails the test if no such dialog is there.
        AppHost.tap((addCard.childFragmentManager.findFragmentByTag("BestyCardDialog") as DialogFragment)
            .requireView().findViewById(R.id.besty_card_button))
        val page = AppHost.awaitNextActivity(main).data!!
        // Only the part before the query is compared, since the token varies; the token itself is
        // only required to be non-blank.
        assertEquals("https://carsharing.example/partner", page.toString().substringBefore('?'))
        assertTrue(page.getQueryParameter("token")!!.isNotBlank())

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("zity://besty"))
        // Proves that the manifest routes the link to this activity before the activity is built
        // directly on the next line.
        assertTrue(app.packageManager.queryIntentActivities(link, 0).any { it.activityInfo.name == BestyNotificationsActivity::class.java.name })
        val partner = Robolectric.buildActivity(BestyNotificationsActivity::class.java, link).setup().get()
        assertEquals(page.toString().substringBefore('?'), AppHost.awaitNextActivity(partner).data!!.toString().substringBefore('?'))
    }
}
