/*
 * Checks the drawer's marketing link end to end. The test rewrites the bundled app data so the
 * first market paints the link with a {lang} placeholder in its URL, and installs that data as
 * remote config defaults before the main screen starts. Tapping the drawer item must then start a
 * view intent whose URL has the placeholder filled in.
 */
package es.milevik.carsharing.profile

import android.content.Intent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.JsonParser
import es.milevik.carsharing.R
import es.milevik.carsharing.common.firebase.FirebaseConfigHelper
import es.milevik.carsharing.common.firebase.FirebaseDefaultValues
import es.milevik.carsharing.common.firebase.FirebaseKeys
import es.milevik.carsharing.start.AppHost
import es.milevik.carsharing.start.ShadowDeviceLocation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** F3 marketing link: the market's config paints it in the drawer; tapping it opens its page in the device's language. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDeviceLocation::class])
class MarketingLinkTest {

    @Test
    fun `the market's marketing link opens its page in the device's language`() {
        AppHost.start()
        AppHost.locatedDevice()
        // The remote config of Madrid (the device's market) paints the link, with a language placeholder.
        FirebaseConfigHelper.carflowTimeout()
        // Reads the raw app data JSON bundled with the app as an array; the first element is the
        // market edited below.
        val data = RuntimeEnvironment.getApplication().resources.openRawResource(R.raw.default_app_data).reader().readText()
            .let { JsonParser.parseString(it).asJsonArray }
        data[0].asJsonObject.getAsJsonObject("marketing_link").apply { addProperty("paint", true); addProperty("url", "https://carsharing.example/{lang}/offers") }
        // On a map plus, the right-hand pair wins, so this keeps every default and replaces only
        // the app data key with the edited JSON; the defaults must be set before launchToMain so
        // the drawer is built from them.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(FirebaseDefaultValues.toMap() + (FirebaseKeys.APP_DATA to data.toString()))

        val main = AppHost.launchToMain()
        AppHost.clickDrawerItem(main, R.string.LATERAL_MENU_MARKETING)
        val opened: Intent = AppHost.until("the link opened") { shadowOf(main).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The device here runs in English, so {lang} becomes en, giving the expected URL.
        assertEquals("https://carsharing.example/en/offers", opened.dataString)
    }
}
