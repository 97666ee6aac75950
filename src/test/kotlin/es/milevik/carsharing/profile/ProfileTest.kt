package es.milevik.carsharing.profile

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import es.milevik.carsharing.common.ui.widget.ToggleSwitch
import java.time.Duration
import net.openid.appauth.AuthorizationManagementActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import backend.BackendState
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.ui.widget.ZityEditText
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.profile.settings.ProfileDynamicFragment
import es.milevik.carsharing.start.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A7 profile and its data, A9 change password, A10 log out, A11 delete account, from the profile screen the drawer opens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileTest {

    private fun profile(): MainActivity {
        AppHost.start()
        AppHost.deviceId()
        AppHost.signedIn()
        val main = AppHost.launchToMain()
        MainNavigator.goToProfile()
        AppHost.idle(1500)
        return main
    }

    private fun MainActivity.shown() = supportFragmentManager.findFragmentById(R.id.main_container)

    @Test
    fun `profile shows the member's data, and its edit saves a new name`() {
        val main = profile()
        AppHost.show(main, "profile")
        assertTrue(main.shown() is ProfileFragment)
        assertTrue(AppHost.visibleTexts().containsAll(listOf("Test User", BackendState.CUSTOMER_EMAIL)))

        main.findViewById<View>(R.id.user_config_button).performClick()
        AppHost.idle(1500)
        assertTrue(main.shown() is ProfileDynamicFragment)
        val firstName = main.findViewById<ZityEditText>(R.id.first_name)
        assertEquals("Test", firstName.text)
        try {
            firstName.setText("Ana")
            main.findViewById<View>(R.id.continue_button).performClick()
            AppHost.idle(1500)
            assertEquals("Ana", AppHost.backend.state.customer.get("name").asString)
            assertTrue(main.shown() is ProfileFragment)
        } finally {
            AppHost.backend.state.customer.addProperty("name", "Test")
        }
    }

    @Test
    fun `log out asks first, then ends the session and shows the map`() {
        val main = profile()
        main.findViewById<View>(R.id.btn_profile_logout).performClick()
        AppHost.idle()
        AppHost.clickText(main.getString(R.string.NO))
        AppHost.idle()
        assertTrue(Injector.localStorageManager.isUserLoggedIn)

        main.findViewById<View>(R.id.btn_profile_logout).performClick()
        AppHost.idle()
        AppHost.clickText(main.getString(R.string.YES))
        AppHost.idle(1500)
        assertFalse(Injector.localStorageManager.isUserLoggedIn)
        assertTrue(Injector.localStorageManager.token.isNullOrEmpty())
        assertFalse(main.shown() is ProfileFragment)
    }

    @Test
    fun `change password opens the sign-in server's password page in the browser`() {
        AppHost.installBrowser()
        val main = profile()
        main.findViewById<View>(R.id.change_password_btn).performClick()
        var request: Intent? = null
        val end = System.currentTimeMillis() + 20_000
        while (request?.component?.className != AuthorizationManagementActivity::class.java.name && System.currentTimeMillis() < end) {
            AppHost.idle(50)
            request = shadowOf(main).nextStartedActivityForResult?.intent
        }
        val auth = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, request).setup().get()
        val page = shadowOf(auth).nextStartedActivity.data!!
        assertTrue(page.path!!.endsWith("/protocol/openid-connect/auth"))
        assertTrue(page.getQueryParameter("redirect_uri")!!.contains("kc_action=UPDATE_PASSWORD"))
    }

    @Test
    fun `delete account waits for the confirmation switch, then sends the request`() {
        val main = profile()
        main.findViewById<View>(R.id.toolbar).findViewById<View>(R.id.info_icon).performClick()
        AppHost.idle()
        val profile = main.shown() as ProfileFragment
        val dialog = (profile.childFragmentManager.findFragmentByTag("DeleteAccount") as DialogFragment).dialog!!
        val delete = dialog.findViewById<View>(R.id.btn_positive)
        assertFalse(delete.isEnabled)
        dialog.findViewById<ToggleSwitch>(R.id.dialog_switch).setChecked(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(delete.isEnabled)
        delete.performClick()
        AppHost.idle(1500)
        assertTrue(main.getString(R.string.DELETE_USER_SUCCESS) in AppHost.visibleTexts())
    }
}
