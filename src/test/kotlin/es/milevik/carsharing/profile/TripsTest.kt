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

    /** A finished trip of the test customer that cost [cost] and is not paid yet; the drawer's trips opened on its detail. */
    private fun openUnpaidTrip(cost: Double, car: Int): Pair<MainActivity, Reservation> {
        AppHost.start()
        AppHost.locatedDevice()
        AppHost.signedIn()
        val state = AppHost.backend.state
        val trip = synchronized(state) {
            Reservation(backend.BackendState.newCode(), state.cars[car], backend.BackendState.CUSTOMER_CODE, null, Date()).apply {
                this.state = "CLOSED"; activated = Date(System.currentTimeMillis() - 600_000); ended = Date(); this.cost = cost
                state.reservations[code] = this
            }
        }
        val main = AppHost.launchToMain()
        AppHost.clickDrawerItem(main, R.string.LATERAL_MENU_MY_TRIPS)
        AppHost.until("the trip in the list") { main.current() is TripsFragment && trip.car.licensePlate in AppHost.visibleTexts() }
        assertTrue(main.current() is TripsFragment)
        AppHost.show(main, "trips-list")
        assertTrue(AppHost.visibleTexts().toString(), trip.car.licensePlate in AppHost.visibleTexts())
        val list = main.findViewById<RecyclerView>(R.id.rv_my_trips_list)
        AppHost.tap((0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<android.widget.TextView>(R.id.car_license_plate_text)?.text?.toString() == trip.car.licensePlate })
        AppHost.until("the trip's detail") { main.current() is TripDetailFragment && main.findViewById<View>(R.id.paymentButton)?.isShown == true }
        assertTrue(main.current() is TripDetailFragment)
        AppHost.show(main, "trip-detail")
        return main to trip
    }

    private fun MainActivity.current() = supportFragmentManager.findFragmentById(R.id.main_container)

    @Test
    fun `an unpaid trip is paid from its detail, and its invoice opens`() {
        val (main, trip) = openUnpaidTrip(4.2, 0)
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
        val opened: Intent = AppHost.until("the invoice opened") { shadowOf(main).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertTrue(opened.dataString!!.endsWith("invoices/${trip.code}.pdf"))
    }

    @Test
    fun `a declined charge leaves the trip unpaid and says so`() {
        val (main, _) = openUnpaidTrip(7.5, 1)
        AppHost.tap(main.findViewById<View>(R.id.paymentButton))
        AppHost.until("the decline's notice") { main.getString(R.string.ACCEPT) in AppHost.visibleTexts() }
        AppHost.show(main, "trip-pay-declined")
        assertTrue(main.findViewById<View>(R.id.paymentButton).isShown)
        assertTrue(main.findViewById<View>(R.id.unpaidHeader).isShown)
    }
}
