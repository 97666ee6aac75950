package es.milevik.carsharing.profile

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import net.openid.appauth.AuthorizationManagementActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import backend.BackendState
import es.milevik.carsharing.R
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.ui.widget.ZityEditText
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.profile.customfields.CustomFieldsFragment
import es.milevik.carsharing.profile.settings.ProfileDynamicFragment
import es.milevik.carsharing.usecases.profile.GetBffMemberUseCase
import es.milevik.carsharing.data.successOr
import es.milevik.carsharing.start.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The signed-in test customer's profile screen, as the drawer opens it. */
internal fun profileScreen(): MainActivity {
    // Unlike the help centre's setup, this grants no location and opens the profile through
    // MainNavigator rather than by tapping the drawer.
    AppHost.start()
    AppHost.signedIn()
    val main = AppHost.launchToMain()
    MainNavigator.goToProfile()
    // Requiring the email as well as ProfileFragment keeps callers from seeing the profile before
    // the member's data has loaded.
    AppHost.until("the profile with the member's data") {
        main.supportFragmentManager.findFragmentById(R.id.main_container) is ProfileFragment && BackendState.CUSTOMER_EMAIL in AppHost.visibleTexts()
    }
    return main
}

/** A7 profile and its data, A8 company custom fields, A9 change password, from the profile screen the drawer opens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileTest {


    /**
     * The fragment in main_container, or null when none is attached.
     */
    private fun MainActivity.shown() = supportFragmentManager.findFragmentById(R.id.main_container)

    @Test
    fun `profile shows the member's data, and its edit saves a new name`() {
        val main = profileScreen()
        AppHost.show(main, "profile")
        assertTrue(main.shown() is ProfileFragment)
        assertTrue(AppHost.visibleTexts().containsAll(listOf("Test User", BackendState.CUSTOMER_EMAIL)))

        AppHost.clickText(main.getString(R.string.profile_data_title))
        // Waiting for the first_name text as well keeps the test from reading the field before the
        // member's data fills it.
        AppHost.until("the profile's edit screen with the name") { main.shown() is ProfileDynamicFragment && main.findViewById<ZityEditText>(R.id.first_name)?.text == "Test" }
        assertTrue(main.shown() is ProfileDynamicFragment)
        AppHost.show(main, "profile-edit")
        val firstName = AppHost.field(main.getString(R.string.SIGN_UP_BASIC_DATA_NAME))
        assertEquals("Test", firstName.text.toString())
        // The backend's customer is shared by every test in the JVM. The finally block puts back
        // "Test" and removes the gender even when an assertion fails, because profileScreen's
        // callers expect "Test User".
        try {
            firstName.setText("Ana")
            // The civility is picked from the list that its field's arrow opens.
            AppHost.touch((AppHost.field(main.getString(R.string.GENDER).uppercase()).parent as View).findViewById(R.id.text_input_end_icon))
            AppHost.clickText(main.getString(R.string.FEMALE))
            AppHost.clickText(main.getString(R.string.CONTINUE))
            // Both must hold: the save has reached the backend, and the app has returned to the
            // profile.
            AppHost.until("the new name saved, back on the profile") { AppHost.backend.state.customer.get("name").asString == "Ana" && main.shown() is ProfileFragment }
            assertEquals("Ana", AppHost.backend.state.customer.get("name").asString)
            assertEquals("FEMALE", AppHost.backend.state.customer.get("gender").asString)
            assertTrue(main.shown() is ProfileFragment)
        } finally {
            // This restores the name that the edit above replaced with "Ana".
            AppHost.backend.state.customer.addProperty("name", "Test")
            AppHost.backend.state.customer.remove("gender")
        }
    }

    @Test
    fun `the profile's edit screen opened and left again leaves no connectivity listener behind`() {
        val main = profileScreen()
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // Baseline count. After back, an equal count means the edit screen removed as many
        // callbacks as it added.
        val listening = shadowOf(connectivity).networkCallbacks.size
        AppHost.clickText(main.getString(R.string.profile_data_title))
        AppHost.until("the profile's edit screen") { main.shown() is ProfileDynamicFragment }
        main.onBackPressed() // the device's back key
        AppHost.until("the profile again") { main.shown() is ProfileFragment && BackendState.CUSTOMER_EMAIL in AppHost.visibleTexts() }
        assertEquals("connectivity callbacks the device holds", listening, shadowOf(connectivity).networkCallbacks.size)
    }

    @Test
    fun `change password opens the sign-in server's password page in the browser`() {
        // This comes before launch, so AppAuth's browser lookup finds the fake browser when the
        // password page is requested.
        AppHost.installBrowser()
        val main = profileScreen()
        AppHost.clickText(main.getString(R.string.profile_change_password))
        var request: Intent? = null
        // The loop polls for up to 20 s. Each poll takes the next queued start for a result, so
        // starts for other activities are passed over until AppAuth's management activity appears.
        val end = System.currentTimeMillis() + 20_000
        while (request?.component?.className != AuthorizationManagementActivity::class.java.name && System.currentTimeMillis() < end) {
            AppHost.idle(50)
            request = shadowOf(main).nextStartedActivityForResult?.intent
        }
        // Building AppAuth's activity with the captured intent makes it start the browser intent,
        // and that intent's data is the page checked below.
        val auth = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, request).setup().get()
        val page = shadowOf(auth).nextStartedActivity.data!!
        assertTrue(page.path!!.endsWith("/protocol/openid-connect/auth"))
        // The password action travels inside redirect_uri rather than as its own query parameter,
        // so the check is a contains test.
        assertTrue(page.getQueryParameter("redirect_uri")!!.contains("kc_action=UPDATE_PASSWORD"))
    }

    @Test
    fun `company fields ask for the mandatory employee number and save it to the member`() {
        // This is set before profileScreen so that the member loads with the company's fields.
        AppHost.backend.state.companyCustomFields = true
        val main = profileScreen()
        AppHost.clickText(main.getString(R.string.CUSTOM_FIELDS_MENU_BUTTON))
        // The test waits until the list holds at least one text_field row, not merely until the
        // fragment is shown.
        AppHost.until("the company's fields") { main.shown() is CustomFieldsFragment && main.findViewById<View>(R.id.fields_recyclerview)?.findViewById<View>(R.id.text_field) != null }
        assertTrue(main.shown() is CustomFieldsFragment)
        val save = main.findViewById<View>(R.id.saveButton)
        // Save starts disabled because the mandatory employee number is still empty.
        assertTrue(save.isShown && !save.isEnabled)
        AppHost.show(main, "custom-fields")
        // Labels are matched in uppercase, and field() ignores surrounding spaces and a trailing
        // "*".
        assertEquals("Station bookings Spain", AppHost.field(main.getString(R.string.custom_fields_service_location).uppercase()).text.toString())
        val number = AppHost.field("EMPLOYEE NUMBER")
        number.requestFocus()
        number.setText("E-42")
        assertTrue(save.isEnabled)
        AppHost.tap(save)
        AppHost.until("back on the profile") { main.shown() is ProfileFragment }
        assertTrue(main.shown() is ProfileFragment)
        // await runs the suspending use case off the main thread while pumping the looper.
        // successOr(null) gives null on failure, which the `!!` then turns into an exception.
        val saved = AppHost.await { GetBffMemberUseCase().getMember().successOr(null) }!!.customFields.orEmpty()
        // Comparing against a one-element list also fails if the id appears twice or not at all.
        assertEquals(listOf("E-42"), saved.filter { it.id == "cf-employee-glide-company-es" }.map { it.value })
    }
}
