/*
 * Walks a signed-in user whom the services do not know through sign-up under Robolectric, one
 * activity at a time. Each screen is built from the intent the previous one started, driven by
 * taps and text through AppHost, and waited on with AppHost.until before it is checked. The
 * backend customer loses its first name, so the data step asks exactly one field. The same live
 * object is read at the end to see what the app sent. A deep copy taken first is assigned back in
 * finally, whatever fails.
 */
package es.milevik.carsharing.authentication

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import es.milevik.carsharing.R
import es.milevik.carsharing.authentication.signup.BasicDataActivity
import es.milevik.carsharing.authentication.signup.ChooseYourLocationActivity
import es.milevik.carsharing.authentication.signup.CodeSectionView
import es.milevik.carsharing.authentication.signup.SelectDesiredServiceActivity
import es.milevik.carsharing.authentication.signup.SignUpPhoneNumberActivity
import es.milevik.carsharing.authentication.signup.TakeDocumentsActivity
import es.milevik.carsharing.authentication.signup.TermsAndConditionsActivity
import es.milevik.carsharing.start.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A4: a signed-in user the services do not know yet picks a service and a city, gives the data it misses, accepts the terms and validates the phone. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RegisterTest {

    @Test
    fun `a new user picks the service and the city, gives the missing data and the phone, and goes on to the documents`() {
        AppHost.start()
        val seeded = AppHost.backend.state.customer.deepCopy()
        // The live backend object, not a copy: the app's calls change it, so the checks near the
        // end read what was sent.
        val customer = AppHost.backend.state.customer
        // An empty name is what makes the basic data step list exactly one field below.
        customer.addProperty("name", "") // the service has no first name for this user
        try {
            AppHost.signedIn()
            val select = Robolectric.buildActivity(SelectDesiredServiceActivity::class.java).setup().get()
            AppHost.tap(select.findViewById(R.id.choose_zity_btn))
            val toLocation = AppHost.awaitNextActivity(select)
            val location = Robolectric.buildActivity(ChooseYourLocationActivity::class.java, toLocation).setup().get()
            // The cities arrive asynchronously, so the click waits until the city's text is on
            // screen.
            AppHost.until("the cities") { "MADRID" in AppHost.visibleTexts() }
            AppHost.show(location, "signup-location")
            AppHost.clickText("MADRID")
            val toData = AppHost.awaitNextActivity(location)
            assertEquals(BasicDataActivity::class.java.name, toData.component?.className)
            val data = Robolectric.buildActivity(BasicDataActivity::class.java, toData).setup().get()
            // The adapter may be unset or still loading; the safe call keeps the wait polling
            // until exactly one item is there.
            AppHost.until("the missing data's fields") { data.findViewById<RecyclerView>(R.id.fields_recycler_view).adapter?.itemCount == 1 }
            AppHost.show(data, "signup-basic-data")
            assertEquals(1, data.findViewById<RecyclerView>(R.id.fields_recycler_view).adapter!!.itemCount)

            // The only field is found inside the list and focused before its text is set, as a
            // user's typing would be.
            data.findViewById<View>(R.id.fields_recycler_view).findViewById<EditText>(R.id.text_field).apply { requestFocus(); setText("Ana") }
            AppHost.tap(data.findViewById(R.id.continue_btn))
            val terms = Robolectric.buildActivity(TermsAndConditionsActivity::class.java, AppHost.awaitNextActivity(data)).setup().get()
            // The wait covers both the switch being shown and at least one terms row, so the tap
            // on select all comes after the terms have loaded.
            AppHost.until("the terms") { terms.findViewById<View>(R.id.select_all_switch).isShown && terms.findViewById<RecyclerView>(R.id.recyclerview).childCount > 0 }
            AppHost.tap(terms.findViewById(R.id.select_all_switch))
            AppHost.tap(terms.findViewById(R.id.continue_btn))
            // windowFocusChanged(true) gives the step's window focus after setup, which a plain
            // setup does not do.
            val phone = Robolectric.buildActivity(SignUpPhoneNumberActivity::class.java, AppHost.awaitNextActivity(terms)).setup().windowFocusChanged(true).get() // the front window has the focus, as on a device
            AppHost.show(phone, "signup-phone")
            assertFalse("the SMS code is asked before the number is sent", phone.findViewById<View>(R.id.code_section).isShown)
            // Fields are found by their label upper-cased. The country field opens on +34 before
            // the user changes it.
            val country = AppHost.field(phone.getString(R.string.select_country).uppercase())
            assertEquals("+34", country.text.toString())
            // A Belgian number: the user types part of the country's name and touches its row in the list.
            AppHost.touch(country)
            country.setText("Belg")
            // Typing part of the name filters the list; the row text joins the dial code and the
            // country's name.
            AppHost.until("Belgium listed") { "+32, Belgium" in AppHost.visibleTexts() }
            AppHost.clickText("+32, Belgium")
            AppHost.field(phone.getString(R.string.invite_code_hint).uppercase()).setText("REF-FRIEND")
            AppHost.field(phone.getString(R.string.sign_up_phone_label).uppercase()).setText("470318642")
            AppHost.tap(phone.findViewById(R.id.continue_btn))
            // Registered: the new phone number waits for its SMS code, which leads on to the documents.
            val code = AppHost.until("the SMS code asked") { phone.findViewById<CodeSectionView>(R.id.code_section).takeIf { it.isShown } }
            AppHost.show(phone, "signup-phone-code")
            assertFalse("a wrong code is told before one is typed", phone.getString(R.string.code_section_error_code) in AppHost.visibleTexts())
            // Read from the live backend customer after the number is sent: the first name typed
            // earlier, and the number joined to the chosen +32, so 470318642 becomes +32470318642.
            assertEquals("Ana" to "+32470318642", customer.get("name").asString to customer.get("homeMobile").asString)
            // Setting all six digits is the last input. The next started activity must then be the
            // documents step, and the backend must mark the mobile validated.
            code.codeNumbers = "123456".toList()
            assertEquals(TakeDocumentsActivity::class.java.name, AppHost.awaitNextActivity(phone).component?.className)
            assertEquals("VALIDATED", customer.get("mobileValidation").asString)
        } finally {
            AppHost.backend.state.customer = seeded
        }
    }
}
