package es.milevik.carsharing.authentication

import android.view.View
import android.widget.AutoCompleteTextView
import es.milevik.carsharing.R
import es.milevik.carsharing.authentication.signup.DocumentCaptureActivity
import es.milevik.carsharing.authentication.signup.SelectDocumentCountryActivity
import es.milevik.carsharing.authentication.signup.TakeDocumentsActivity
import es.milevik.carsharing.start.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** A5 (its first screens): the document instructions, then the issuing country typed and picked, on to the capture. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IdentityDocumentsTest {

    @Test
    fun `the ID's country is picked from the typed list and the capture opens for it`() {
        AppHost.start()
        AppHost.deviceId()
        AppHost.signedIn()
        val take = Robolectric.buildActivity(TakeDocumentsActivity::class.java).setup().get()
        take.findViewById<View>(R.id.continue_btn).performClick()
        val toCountry = AppHost.awaitNextActivity(take)
        val select = Robolectric.buildActivity(SelectDocumentCountryActivity::class.java, toCountry).setup().get()
        AppHost.idle()
        assertTrue(select.getString(R.string.CHOOSE_THE_COUNTRY_ISSUED_ID) in AppHost.visibleTexts())
        val next = select.findViewById<View>(R.id.continue_btn)
        assertFalse(next.isEnabled)

        val country = select.findViewById<AutoCompleteTextView>(R.id.contry_text)
        country.setText("Spai")
        AppHost.idle(500)
        country.showDropDown()
        AppHost.idle()
        country.listSelection = 0
        country.performCompletion()
        AppHost.idle()
        assertEquals("Spain", country.text.toString())
        assertTrue(next.isEnabled)
        next.performClick()
        val capture = shadowOf(select).nextStartedActivityForResult.intent
        assertEquals(DocumentCaptureActivity::class.java.name, capture.component?.className)
        assertEquals("ES", capture.getStringExtra("country_code"))
        assertEquals("IDENTIFICATION", capture.getStringExtra("document"))
    }
}
