/*
 * Tests the legal documents a member has not yet accepted, against the in-memory backend reached
 * through AppHost.backend. BackendState starts with both "legal-terms" and "legal-privacy" in
 * acceptedDocuments. Each test removes "legal-privacy", so one mandatory document is pending, then
 * waits for the app to send the acceptance back to that set. One test goes through the terms
 * screen in the drawer, including changing the city. The other meets the popup that a booking
 * triggers.
 */
package es.milevik.carsharing.termsandconditions

import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import es.milevik.carsharing.R
import es.milevik.carsharing.common.dialogs.LegalDocumentsPopupDialog
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.start.ShadowDeviceLocation
import org.robolectric.annotation.Config
import es.milevik.carsharing.start.AppHost
import es.milevik.carsharing.rental.RentalHost
import es.milevik.carsharing.usecases.profile.GetBffMemberUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A12: the legal documents a member has not accepted yet, in the terms screen of the drawer and before booking a car. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LegalDocumentsTest {

    /**
     * Evaluated on every use, so it always reads the backend AppHost holds at that moment. It is a
     * mutable set, so -= and "in" act on the backend's own state.
     */
    private val accepted get() = AppHost.backend.state.acceptedDocuments

    /** Signed in as a member who has not accepted the privacy policy yet. */
    private fun main(): MainActivity {
        AppHost.start()
        AppHost.signedIn()
        // Removed after signing in but before the launch, so the app's first load of documents
        // already sees the privacy policy as not accepted.
        accepted -= "legal-privacy"
        return AppHost.launchToMain()
    }

    /**
     * Only the rows currently attached to the RecyclerView are read, so rows scrolled out of view
     * are missed; a row without R.id.checkbox yields null.
     */
    private fun checkboxes(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<CompoundButton>(R.id.checkbox) }

    @Test
    fun `the terms screen lists the documents and saves a newly accepted one`() {
        val main = main()
        MainNavigator.goToTermsAndConditions()
        // The list may not be inflated yet; the ?: 0 keeps waiting instead of failing.
        AppHost.until("the legal documents") { (main.findViewById<RecyclerView>(R.id.options_recyclerview)?.childCount ?: 0) > 0 }
        AppHost.show(main, "a12-terms")
        val boxes = checkboxes(main.findViewById(R.id.options_recyclerview))
        // The loaded ids are used only in the assertion message, to show the order the screen
        // received.
        val loaded = (main.supportFragmentManager.findFragmentById(R.id.main_container) as MenuTermsAndConditionsFragment).legalDocuments
        // BackendState lists terms (order 0) before privacy (order 1); terms is accepted and
        // privacy was removed, which gives [true, false].
        assertEquals("loaded ${loaded.map { it.id }}", listOf(true, false), boxes.map { it.isChecked })
        assertFalse(boxes[0].isEnabled) // accepted before, mandatory
        val save = main.findViewById<android.widget.TextView>(R.id.save_button)
        // One Pair comparison checks the label and the disabled state together.
        assertEquals(main.getString(R.string.ACCEPT) to false, save.text.toString() to save.isEnabled) // nothing to save before a tick
        AppHost.tap(boxes[1])
        assertTrue(save.isEnabled)
        // The save button shows the ACCEPT text, so clicking by that text reaches it.
        AppHost.clickText(main.getString(R.string.ACCEPT))
        AppHost.until("the document accepted at the backend") { "legal-privacy" in accepted }
        assertTrue("legal-privacy" in accepted)

        // Another city: touching the city field lists every city, and the one picked shows.
        AppHost.touch(AppHost.field(main.getString(R.string.CHOOSE_YOUR_LOCATION).uppercase()))
        // Paris, Milan and Lisbon are BackendState's markets besides Madrid, so all three
        // appearing means the full list is shown.
        AppHost.until("every city offered") { AppHost.visibleTexts().containsAll(listOf("Paris", "Milan", "Lisbon")) }
        AppHost.clickText("Milan")
        // Madrid is the customer's default market; its absence shows that Milan replaced it in the
        // field rather than being listed next to it.
        AppHost.until("Milan in the city field") { "Milan" in AppHost.visibleTexts() && "Madrid" !in AppHost.visibleTexts() }
        AppHost.show(main, "a12-terms-milan")
    }
}

/** A12 before booking: a mandatory document not accepted yet is asked for when a car is booked. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDeviceLocation::class])
// a class (a JVM) of its own: its LocationServices shadow takes another Robolectric sandbox, and two sandboxes in one JVM with native graphics can crash it
class LegalDocumentsBeforeBookingTest {

    private val accepted get() = AppHost.backend.state.acceptedDocuments

    @Test
    fun `booking a car first asks for a mandatory document not accepted yet, then books`() {
        // Returns the main activity together with its map fragment, already signed in with the map
        // showing.
        val (main, map) = RentalHost.mainWithMap()
        accepted -= "legal-privacy" // a new version of the privacy policy while the map is open,
        AppHost.await { GetBffMemberUseCase().getMember() } // seen when the app next refreshes the member (profile, booking checks)
        // Calls the carousel's book action directly with the backend's first vehicle, without
        // tapping a card.
        map.onCarouselCardClickListener.onBookVehicleClick(RentalHost.vehicles().first())
        // The lambda returns the dialog only once its view exists, so the requireView() calls
        // below cannot throw.
        val popup = AppHost.until("the legal documents' popup") { (LegalDocumentsPopupDialog.getInstance(main.supportFragmentManager) as? DialogFragment)?.takeIf { it.view != null } }
        AppHost.show(main, "a12-before-booking")
        val accept = popup.requireView().findViewById<View>(R.id.btn_popup_accept)
        // Accept stays disabled until the select-all switch ticks every pending document.
        assertFalse(accept.isEnabled)
        AppHost.tap(popup.requireView().findViewById<CompoundButton>(R.id.select_all_switch))
        assertTrue(accept.isEnabled)
        AppHost.tap(accept)
        // A longer wait is allowed because the booking follows the acceptance. IDLE is the
        // backend's state for a reservation that was created but not yet activated.
        AppHost.until("the reservation", 40_000) { AppHost.backend.state.activeReservation()?.state == "IDLE" }
        assertTrue("legal-privacy" in accepted)
        val reservation = AppHost.backend.state.activeReservation()
        assertEquals("IDLE", reservation?.state)
        // Cancels the IDLE reservation at the backend, which would otherwise remain the customer's
        // active one.
        AppHost.backend.endReservationByBackOffice(reservation!!.code)
    }
}
