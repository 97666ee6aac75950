/*
 * Tests the trips history opened from the drawer, against the backend state that AppHost keeps in
 * process. openUnpaidTrip writes a closed, unpaid reservation into that state under its lock, then
 * launches the main screen and opens the trips list. It checks the row's total time, opens the
 * detail and checks the amount and the drive and stand-by minutes. It returns the activity and the
 * trip for the payment tests. One payment test turns chargesSucceed on around the pay tap and then
 * opens the invoice, and the other leaves charges failing and expects the decline notice. A
 * separate test seeds one personal and one business trip and filters them by tab.
 */
package es.milevik.carsharing.profile

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.Reservation
import es.milevik.carsharing.R
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.profile.trips.TripDetailFragment
import es.milevik.carsharing.profile.trips.TripsFragment
import es.milevik.carsharing.start.AppHost
import es.milevik.carsharing.start.ShadowDeviceLocation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.util.Date

/** T1 trips: the history from the drawer, a trip's detail, its invoice, and paying it when it is unpaid. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDeviceLocation::class])
class TripsTest {

    /** A finished trip of the test customer, [inUse] minutes in use and [standBy] in stand-by, that cost [cost] and is not paid yet; the drawer's trips opened on its detail. */
    private fun openUnpaidTrip(cost: Double, car: Int, inUse: Int, standBy: Int): Pair<MainActivity, Reservation> {
        AppHost.start()
        AppHost.locatedDevice()
        AppHost.signedIn()
        val state = AppHost.backend.state
        // The new reservation is built and stored while holding the state's monitor, as every
        // write to the backend state here does.
        val trip = synchronized(state) {
            Reservation(backend.BackendState.newCode(), state.cars[car], backend.BackendState.CUSTOMER_CODE, null, Date()).apply {
                // activated is set back from ended by inUse plus standBy minutes, so the trip
                // lasts their sum. For 15 and 3 that is 18 minutes, or 1,080,000 ms, of which
                // standBySeconds holds 180.
                this.state = "CLOSED"; ended = Date(); activated = Date(ended!!.time - (inUse + standBy) * 60_000L); standBySeconds = standBy * 60L; this.cost = cost
                state.reservations[code] = this
            }
        }
        val main = AppHost.launchToMain()
        AppHost.clickDrawerItem(main, R.string.LATERAL_MENU_MY_TRIPS)
        // Waits for both the trips fragment and the trip's plate, because the list fills in after
        // the fragment appears.
        AppHost.until("the trip in the list") { main.current() is TripsFragment && trip.car.licensePlate in AppHost.visibleTexts() }
        assertTrue(main.current() is TripsFragment)
        AppHost.show(main, "trips-list")
        assertTrue(AppHost.visibleTexts().toString(), trip.car.licensePlate in AppHost.visibleTexts())
        val list = main.findViewById<RecyclerView>(R.id.rv_my_trips_list)
        // The row is searched only among the RecyclerView's attached children, matched by plate.
        // If the row is not laid out, first throws.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<android.widget.TextView>(R.id.car_license_plate_text)?.text?.toString() == trip.car.licensePlate }
        val useTime = row.findViewById<android.widget.TextView>(R.id.trip_use_time).text.toString()
        // The row's time must end with the cell format filled with the total minutes, for example
        // 18 for 15 driven and 3 in stand-by.
        assertTrue("the ${inUse + standBy}-minute trip lists \"$useTime\"", useTime.endsWith(main.getString(R.string.TRIPS_CELL_TIME_TRIPS, "${inUse + standBy}")))
        AppHost.tap(row)
        AppHost.until("the trip's detail") { main.current() is TripDetailFragment && main.findViewById<View>(R.id.paymentButton)?.isShown == true }
        assertTrue(main.current() is TripDetailFragment)
        AppHost.show(main, "trip-detail")
        val texts = AppHost.visibleTexts()
        // The amount uses two decimals in the default locale, so a cost of 4.2 is looked for as
        // 4.20. The drive and stand-by lines are matched by prefix, with the minutes filled in and
        // an empty second argument, so anything the app puts in that slot is accepted.
        assertTrue(texts.toString(), trip.car.licensePlate in texts && main.getString(R.string.TRIP_DETAIL_AMOUNT, "%.2f".format(cost)) in texts &&
            listOf(R.string.TRIP_DETAIL_DRIVE to inUse, R.string.TRIP_DETAIL_STANBY to standBy).all { (line, min) -> texts.any { it.startsWith(main.getString(line, "$min", "")) } })
        return main to trip
    }

    /**
     * The fragment now in the main container, used to tell which screen is showing.
     */
    private fun MainActivity.current() = supportFragmentManager.findFragmentById(R.id.main_container)

    @Test
    fun `the personal and the business trips list under their tabs, below the title, and the back arrow leaves`() {
        AppHost.start()
        AppHost.locatedDevice()
        AppHost.signedIn()
        val state = AppHost.backend.state
        val (personal, business) = synchronized(state) {
            // removeIf on the values view removes those entries from the map itself.
            state.reservations.values.removeIf { it.state == "CLOSED" } // the customer's history: these two trips
            // A null profile makes the personal trip and the profile code makes the business one.
            // Each is stored closed and ten minutes long (600,000 ms), then mapped to its car's
            // plate, so the result destructures as (personal, business).
            listOf(null to 2, "bp-trips" to 4).map { (profile, car) ->
                Reservation(backend.BackendState.newCode(), state.cars[car], backend.BackendState.CUSTOMER_CODE, profile, Date()).apply {
                    this.state = "CLOSED"; activated = Date(System.currentTimeMillis() - 600_000); ended = Date()
                    state.reservations[code] = this
                }.car.licensePlate
            }
        }
        val main = AppHost.launchToMain()
        AppHost.clickDrawerItem(main, R.string.LATERAL_MENU_MY_TRIPS)
        AppHost.until("both trips in the list") { main.current() is TripsFragment && AppHost.visibleTexts().containsAll(listOf(personal, business)) }
        // For each tab, the pair is the trip that must show and the trip that must not.
        listOf(R.string.my_trips_tab_personal to (personal to business), R.string.my_trips_tab_business to (business to personal)).forEach { (tab, trips) ->
            AppHost.clickText(main.getString(tab))
            AppHost.until("${main.getString(tab)}: ${trips.first} without ${trips.second}") { AppHost.visibleTexts().let { trips.first in it && trips.second !in it } }
            AppHost.show(main, "trips-tab-${main.getString(tab)}")
        }
        AppHost.clickText(main.getString(R.string.my_trips_tab_all))
        AppHost.until("all the trips") { AppHost.visibleTexts().containsAll(listOf(personal, business)) }
        val view = (main.current() as TripsFragment).requireView()
        // The first row's y in window coordinates, which is index 1 of the array that
        // getLocationInWindow fills.
        val top = IntArray(2).also { view.findViewById<RecyclerView>(R.id.rv_my_trips_list).getChildAt(0).getLocationInWindow(it) }[1]
        // The tabs' bottom edge is their top y plus their height, and a row that starts above it
        // would sit under the tabs.
        val tabs = view.findViewById<View>(R.id.tabs_container).let { IntArray(2).also { at -> it.getLocationInWindow(at) }[1] + it.height }
        assertTrue("the first trip at y=$top, the tabs end at y=$tabs", top >= tabs)
        AppHost.tap(view.findViewById(R.id.back_button))
        // The wait ends once any fragment other than the trips list holds the container.
        AppHost.until("the screen before the trips") { main.current() !is TripsFragment }
    }

    @Test
    fun `an unpaid trip is paid from its detail, and its invoice opens`() {
        // A trip costing 4.20 on car 0, with 15 minutes driven and 3 in stand-by.
        val (main, trip) = openUnpaidTrip(4.2, 0, 15, 3)
        // Charges succeed only around the tap and its wait. The finally block puts the flag back
        // to false even if the wait fails, and the decline test relies on that value.
        AppHost.backend.state.chargesSucceed = true
        try {
            AppHost.tap(main.findViewById<View>(R.id.paymentButton))
            AppHost.until("the trip paid") { !main.findViewById<View>(R.id.paymentButton).isShown }
        } finally {
            AppHost.backend.state.chargesSucceed = false
        }
        assertFalse(main.findViewById<View>(R.id.paymentButton).isShown)
        assertFalse(main.findViewById<View>(R.id.unpaidHeader).isShown)

        AppHost.tap(main.findViewById<View>(R.id.download_invoice_btn))
        // until returns the started intent once one is recorded, because nextStartedActivity is
        // null until then.
        val opened: Intent = AppHost.until("the invoice opened") { shadowOf(main).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The invoice URL ends in the trip's code followed by .pdf.
        assertTrue(opened.dataString!!.endsWith("invoices/${trip.code}.pdf"))
    }

    @Test
    fun `a declined charge leaves the trip unpaid and says so`() {
        // chargesSucceed is left false here, so the pay tap is declined.
        val (main, _) = openUnpaidTrip(13.42, 1, 47, 12)
        AppHost.tap(main.findViewById<View>(R.id.paymentButton))
        // The decline shows a notice with an Accept button, and that text appearing ends the wait.
        AppHost.until("the decline's notice") { main.getString(R.string.ACCEPT) in AppHost.visibleTexts() }
        AppHost.show(main, "trip-pay-declined")
        assertTrue(main.findViewById<View>(R.id.paymentButton).isShown)
        assertTrue(main.findViewById<View>(R.id.unpaidHeader).isShown)
    }
}
