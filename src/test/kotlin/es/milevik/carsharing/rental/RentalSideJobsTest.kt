/*
 * Gathers the side flows of a rental around the main screen's map: damage reporting, cancelling a
 * reservation, choosing the payment profile, and the checks that refuse a booking (licence age,
 * missing documents, distance, unpaid fee, unpaid trip). SideJobs holds the shared steps. book
 * moves the device beside a vehicle and taps its card, and reserve then waits until the backend
 * holds an IDLE reservation. Tests change AppHost.backend.state before opening the screen and undo
 * any change that would outlast them in a finally block.
 */
package es.milevik.carsharing.rental

import android.view.View
import backend.BackendState
import backend.Reservation
import com.google.gson.Gson
import es.milevik.carsharing.R
import es.milevik.carsharing.authentication.signup.TakeDocumentsActivity
import es.milevik.carsharing.damages.DamagesActivity
import es.milevik.carsharing.damages.DamagesReportActivity
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.map.ZityMapFragment
import es.milevik.carsharing.model.Damage
import es.milevik.carsharing.model.IncidentZone
import es.milevik.carsharing.model.Vehicle
import es.milevik.carsharing.profile.trips.TripsFragment
import es.milevik.carsharing.start.AppHost
import es.milevik.carsharing.start.ShadowDeviceLocation
import es.milevik.carsharing.usecases.damages.GetCarDamagesUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.util.Date

/** The side jobs of a rental (B8, B11, B14, B16), one class (one JVM) each, from the main screen's map. */
internal object SideJobs {
    /** Books the market's vehicle [index] from its card on the map, standing next to it. */
    fun book(main: MainActivity, map: ZityMapFragment, index: Int): Vehicle {
        val vehicle = RentalHost.vehicles()[index]
        // Standing on the vehicle's coordinates keeps the app's distance check from refusing the
        // booking.
        ShadowDeviceLocation.location.apply { latitude = vehicle.latitude; longitude = vehicle.longitude }
        RentalHost.tapCard(main, map, vehicle, R.id.book_button)
        return vehicle
    }

    /**
     * Returns the booked vehicle only after the backend has an active reservation and the card's
     * header shows the booked label, then asserts that the reservation is still IDLE.
     */
    fun reserve(main: MainActivity, map: ZityMapFragment, index: Int): Vehicle = book(main, map, index).also {
        AppHost.until("the reserved car's card") {
            AppHost.backend.state.activeReservation() != null && RentalHost.text(main, R.id.rental_view_header).startsWith(main.getString(R.string.VEHICLE_SELECTED_CARD_BOOKED))
        }
        AppHost.show(main, "side-reserved")
        assertEquals("IDLE", AppHost.backend.state.activeReservation()?.state)
    }

    /**
     * Business profile id seeded on the customer; the B14 test expects a booking made on that
     * profile to carry it.
     */
    const val PROFILE_ID = "5d0c8a8e-1111-4000-8000-000000000001"

    /** The main screen's map for a customer with a business profile in Madrid and a card on it (the app starts on the personal one). */
    fun businessCustomerMap(): Pair<MainActivity, ZityMapFragment> {
        val state = AppHost.backend.state
        // Both additions are made while holding the state's lock, the same lock the unpaid-trip
        // seeding takes.
        synchronized(state) {
            state.customer.add("businessProfile", Gson().toJsonTree(mapOf("id" to PROFILE_ID, "companyId" to "5d0c8a8e-2222-4000-8000-000000000002",
                "locationId" to BackendState.MADRID, "customerCode" to BackendState.CUSTOMER_CODE, "companyName" to "Acme", "enabled" to true, "chargeFrequency" to "PER_TRIP")))
            // Builds the business payment method from the state's paymentMethod helper; removing
            // gateway_data on a deep copy leaves the helper's own object untouched.
            state.customer.add("businessProfilePaymentMethod", state.paymentMethod("pm-business", "5555", true).getAsJsonObject("paymentMethod").deepCopy().apply { remove("gateway_data") })
        }
        // Waits for the personal label before returning, so callers switch from a known start.
        return RentalHost.mainWithMap().also { (main, _) ->
            shows(main.getString(R.string.SELECTOR_PERSONAL_PAYMENT_PROFILE))
        }
    }

    /** Opens the map's profile selector, picks the other profile and confirms; the selector then shows [shown]. */
    fun switchProfile(main: MainActivity, shown: Int) {
        AppHost.tap(main.findViewById(R.id.profile_text))
        AppHost.tap(main.findViewById(R.id.profile_select_text))
        // Short settles let the selector's list and the acceptance dialog appear before the next
        // tap.
        AppHost.settle(500)
        AppHost.clickText(main.getString(R.string.ACCEPT))
        AppHost.settle(500)
        assertEquals(main.getString(shown), main.findViewById<android.widget.TextView>(R.id.profile_text).text.toString())
    }

    /** Waits (up to 20 s) until the screen shows [text]. */
    fun shows(text: String) {
        AppHost.until("the screen showing $text") { text in AppHost.visibleTexts() }
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDeviceLocation::class])
class RentalDamageReportTest {
    @Test
    fun `B8 report a scratch on the front of the reserved car`() {
        val (main, map) = RentalHost.mainWithMap()
        val vehicle = SideJobs.reserve(main, map, 0)
        RentalHost.click(main, R.id.damage_notify_button)
        val intent = AppHost.awaitNextActivity(main)
        // Robolectric records the started activity rather than running it, so the test builds
        // DamagesActivity itself from the captured intent.
        val damages = Robolectric.buildActivity(DamagesActivity::class.java, intent).setup().get()
        AppHost.settle(1500)
        AppHost.tap(damages.findViewById(R.id.vehicle_front_button))
        val typesIntent = AppHost.awaitNextActivity(damages)
        val report = Robolectric.buildActivity(DamagesReportActivity::class.java, typesIntent).setup().get()
        AppHost.settle(500)
        AppHost.clickText(report.getString(R.string.DAMAGE_REPORT_TYPE_SCRATCH))
        AppHost.tap(report.findViewById(R.id.btn_damages_send))
        // Hands the report's result back to the damages screen by hand, as Robolectric does not
        // deliver it between the two built activities.
        shadowOf(damages).receiveResult(typesIntent, shadowOf(report).resultCode, shadowOf(report).resultIntent)
        AppHost.show(damages, "side-damages-picked")
        SideJobs.shows(damages.getString(R.string.DAMAGES_LIST_REPORT_DAMAGES))
        AppHost.tap(damages.findViewById(R.id.btn_damages_send))
        // The screen finishing marks that the damages were sent.
        AppHost.until("the damages sent") { damages.isFinishing }
        // Reads the car's damages back through the use case; the backend should hold exactly one
        // scratch at the front zone's row and column.
        val reported = AppHost.await { GetCarDamagesUseCase().getDamages(vehicle.carToken) }
        assertEquals(listOf(Damage("SCRATCH", IncidentZone.FRONT.row, IncidentZone.FRONT.column)), (reported as Result.Success).data)
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDeviceLocation::class])
class RentalCancelTest {
    @Test
    fun `B11 cancel the reservation saying the car could not be found`() {
        val reservation = RentalHost.held("IDLE")
        val (main, _) = RentalHost.mainWithMap()
        // Waits for the plate, which shows the restored reservation's card.
        SideJobs.shows(reservation.car.licensePlate)
        RentalHost.click(main, R.id.finish_button)
        AppHost.settle(500)
        // First pass: declining the cancel prompt must leave the reservation IDLE.
        AppHost.clickText(main.getString(R.string.MAP_CONFIRM_NOT_CANCEL_BOOKING))
        AppHost.settle(500)
        assertEquals("IDLE", reservation.state)
        RentalHost.click(main, R.id.finish_button)
        AppHost.settle(500)
        // Second pass accepts the prompt, which opens the reasons dialog read through ShadowDialog
        // below.
        AppHost.clickText(main.getString(R.string.CANCEL))
        AppHost.settle(500)
        val send = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.send_button)
        assertFalse("Send is enabled before a reason is picked", send.isEnabled)
        // The first reason reaches the backend as CANNOT_FIND, which is checked below along with
        // the car being available again.
        AppHost.clickText(main.getString(R.string.CANCEL_RESERVATION_REASONS_REASON_1))
        AppHost.settle(300)
        AppHost.clickText(main.getString(R.string.GL_RESERVATION_COMPLETE_SEND_BUTTON))
        AppHost.until("the reservation cancelled") { reservation.state == "CANCELLED" && !main.findViewById<View>(R.id.map_rental).isShown }
        AppHost.show(main, "side-cancelled")
        assertEquals("CANCELLED", reservation.state)
        assertEquals("CANNOT_FIND", reservation.cancelType)
        assertTrue(reservation.car.available)
        assertFalse(main.findViewById<View>(R.id.map_rental).isShown)
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDeviceLocation::class])
class RentalPaymentProfileTest {
    @Test
    fun `B14 switch to the business profile and book the trip on it`() {
        val (main, map) = SideJobs.businessCustomerMap()
        // After switching, the label reads business; the reservation made next must carry
        // PROFILE_ID.
        SideJobs.switchProfile(main, R.string.SELECTOR_BUSINESS_PAYMENT_PROFILE)
        AppHost.show(main, "side-business-profile")
        SideJobs.reserve(main, map, 0)
        assertEquals(SideJobs.PROFILE_ID, AppHost.backend.state.activeReservation()!!.profileId)
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDeviceLocation::class])
class RentalPaymentProfileBackTest {
    @Test
    fun `switching back to the personal profile books the trip on it`() {
        val (main, map) = SideJobs.businessCustomerMap()
        SideJobs.switchProfile(main, R.string.SELECTOR_BUSINESS_PAYMENT_PROFILE)
        SideJobs.switchProfile(main, R.string.SELECTOR_PERSONAL_PAYMENT_PROFILE)
        // Books the market's second vehicle; a null profileId shows the booking was not tied to
        // the business profile.
        SideJobs.reserve(main, map, 1)
        assertNull(AppHost.backend.state.activeReservation()!!.profileId)
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDeviceLocation::class])
class RentalChecksTest {
    @Test
    fun `a driving licence younger than the market's two years blocks booking`() {
        // An emission date one year back, in the backend's date format, falls short of the two
        // years the test name gives.
        val emitted = java.time.LocalDateTime.now().minusYears(1).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
        // The document replaces zeroDocuments; the finally block puts an empty array back.
        AppHost.backend.state.customer.add("zeroDocuments", Gson().toJsonTree(listOf(mapOf("documentUrl" to "", "type" to "DRIVINGLICENSE_BACK", "number" to "L1", "emissionDate" to emitted, "expirationDate" to "2040-01-01 00:00"))))
        try {
            val (main, map) = RentalHost.mainWithMap()
            SideJobs.book(main, map, 0)
            // The refusal is an InsufficientDrivingLicenseExperienceDialog, and no reservation may
            // reach the backend.
            AppHost.until("the licence's refusal") { org.robolectric.shadows.ShadowDialog.getLatestDialog() is es.milevik.carsharing.common.dialogs.InsufficientDrivingLicenseExperienceDialog }
            AppHost.show(main, "side-licence-too-young")
            assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() is es.milevik.carsharing.common.dialogs.InsufficientDrivingLicenseExperienceDialog)
            assertNull(AppHost.backend.state.activeReservation())
        } finally {
            AppHost.backend.state.customer.add("zeroDocuments", com.google.gson.JsonArray())
        }
    }

    @Test
    fun `a customer neither onboarded nor with a selfie is sent to the documents when booking`() {
        // A deep copy of the customer is kept and reassigned in finally, undoing both edits
        // whatever the test's outcome.
        val seeded = AppHost.backend.state.customer.deepCopy()
        AppHost.backend.state.customer.run { addProperty("onboarded", false); remove("selfieUploaded") }
        try {
            val (main, map) = RentalHost.mainWithMap()
            SideJobs.book(main, map, 0)
            // Booking without onboarding or a selfie leads to the document capture screen instead
            // of a reservation.
            assertEquals(TakeDocumentsActivity::class.java.name, AppHost.awaitNextActivity(main).component?.className)
            assertNull(AppHost.backend.state.activeReservation())
        } finally {
            AppHost.backend.state.customer = seeded
        }
    }

    @Test
    fun `renting at once needs the user within 200 m of the car`() {
        // Fixed coordinates replace the device's position instead of standing by the car, so
        // unlocking at once meets the distance rule.
        ShadowDeviceLocation.location.apply { latitude = 40.416742; longitude = -3.703777 }
        val (main, map) = RentalHost.mainWithMap()
        val vehicle = RentalHost.vehicles()[1]
        RentalHost.tapCard(main, map, vehicle, R.id.unlock_button)
        // The refusal text is the string resource formatted with 200, matching the distance in the
        // test's name.
        SideJobs.shows(main.getString(R.string.MAP_TOO_FAR_FROM_VEHICLE_TO_MANAGE_DOORS, 200))
        AppHost.show(main, "side-too-far")
        assertNull(AppHost.backend.state.activeReservation())
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDeviceLocation::class])
class RentalUnpaidFeesTest {
    /**
     * A getter, not a stored value, so each use reads the backend's current state object.
     */
    private val state get() = AppHost.backend.state

    @Test
    fun `B16 a pending registration fee blocks renting until it is paid`() {
        // An unprocessed registration fee makes the map show the debt alert and refuse bookings.
        state.customer.addProperty("feeProcessed", false)
        val (main, map) = RentalHost.mainWithMap()
        AppHost.until("the debt's alert") { main.findViewById<View>(R.id.debt_alert).isShown }
        SideJobs.book(main, map, 0)
        SideJobs.shows(main.getString(R.string.UNABLE_BOOK_CAR_TITLE))
        AppHost.show(main, "side-fee-pending")
        assertNull(state.activeReservation())
        // With chargesSucceed not yet set, the first payment attempt leaves the fee unprocessed
        // and the pay button on screen.
        AppHost.clickText(main.getString(R.string.TRIP_DETAIL_PAYMENT_BUTTON))
        AppHost.settle(1500)
        assertEquals(false, state.customer.get("feeProcessed").asBoolean)
        SideJobs.shows(main.getString(R.string.TRIP_DETAIL_PAYMENT_BUTTON))
        // Charges succeed only inside this try; finally turns them off again so the flag does not
        // outlive the test.
        state.chargesSucceed = true
        try {
            AppHost.clickText(main.getString(R.string.TRIP_DETAIL_PAYMENT_BUTTON))
            AppHost.until("the fee paid") { state.customer.get("feeProcessed").asBoolean }
        } finally {
            state.chargesSucceed = false
        }
        assertEquals(true, state.customer.get("feeProcessed").asBoolean)
        // Once the fee is paid, the same car can be reserved.
        SideJobs.reserve(main, map, 0)
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDeviceLocation::class])
class RentalUnpaidTripTest {
    private val state get() = AppHost.backend.state

    @Test
    fun `an unpaid trip shows its dialog once a session, blocks renting and the dialog leads to the trips`() {
        // Seeds, under the state's lock, a CLOSED trip activated 600 000 ms (ten minutes) earlier
        // and ended now with cost 3.4, which the app then shows as unpaid.
        val trip = synchronized(state) {
            Reservation(BackendState.newCode(), state.cars[2], BackendState.CUSTOMER_CODE, null, Date()).apply {
                this.state = "CLOSED"; activated = Date(System.currentTimeMillis() - 600_000); ended = Date(); cost = 3.4
                AppHost.backend.state.reservations[code] = this
            }
        }
        val (main, map) = RentalHost.mainWithMap()
        // B16: the session's start shows the unpaid trip's dialog, once.
        SideJobs.shows(main.getString(R.string.GO_TO_TRIPS))
        AppHost.show(main, "side-unpaid-trip-start")
        // Exactly one dialog button appears at the session's start.
        assertEquals(1, AppHost.visibleTexts().count { it == main.getString(R.string.GO_TO_TRIPS) })
        AppHost.clickText(main.getString(R.string.GO_TO_TRIPS))
        // The dialog's button swaps the trips list into main_container.
        AppHost.until("the trips") { main.supportFragmentManager.findFragmentById(R.id.main_container) is TripsFragment }
        // Back on the map (its second resume in this session), the drawer's trips answer after it: no dialog again.
        main.onBackPressed()
        AppHost.until("the map again") { map.isResumed }
        AppHost.clickDrawerItem(main, R.string.LATERAL_MENU_MY_TRIPS)
        // The list shows the seeded trip by its plate.
        AppHost.until("the trip in the list") { trip.car.licensePlate in AppHost.visibleTexts() }
        // The visible texts are the failure message, to show what was on screen instead.
        assertFalse(AppHost.visibleTexts().toString(), main.getString(R.string.GO_TO_TRIPS) in AppHost.visibleTexts())
        main.onBackPressed()
        AppHost.until("the map again") { map.isResumed }
        // A booking attempt brings the unpaid trip's dialog back and makes no reservation.
        SideJobs.book(main, map, 1)
        SideJobs.shows(main.getString(R.string.GO_TO_TRIPS))
        AppHost.show(main, "side-unpaid-trip")
        assertNull(state.activeReservation())
        AppHost.clickText(main.getString(R.string.GO_TO_TRIPS))
        AppHost.until("the trips") { main.supportFragmentManager.findFragmentById(R.id.main_container) is TripsFragment }
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.main_container) is TripsFragment)
    }
}
