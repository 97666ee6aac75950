/*
 * Drives the main screen with a reserved car on the map, has the fake backend expire that
 * reservation, and waits for the app to drop its rental and hide the rental card. RentalHost.held
 * seeds the reservation before the screen opens, so the order of seeding, opening and expiring
 * matters.
 */
package es.milevik.carsharing.rental

import android.view.View
import es.milevik.carsharing.R
import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.start.AppHost
import es.milevik.carsharing.start.ShadowDeviceLocation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.util.Date

/** B13: a reservation shown on the map runs out of time at the backend, which pushes its expiry on the user queue. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDeviceLocation::class])
class RentalExpiryTest {

    @Test
    fun `a reservation shown on the map ends on the backend's expiry push alone`() {
        val reservation = RentalHost.held("IDLE") // 15 minutes left: the app's own timer does not run out
        val (main, _) = RentalHost.mainWithMap()
        val booked = main.getString(R.string.VEHICLE_SELECTED_CARD_BOOKED)
        AppHost.until("the booked car's card") { RentalHost.text(main, R.id.rental_view_header).startsWith(booked) }
        AppHost.backend.expireReservation(reservation.code)
        AppHost.until("the reservation cleared") { RentalManager.currentRental == null && main.findViewById<View>(R.id.map_rental).visibility == View.GONE }
        AppHost.show(main, "rental-state-expired")
        assertEquals("CANCELLED", reservation.state)
        // The expiry date is still in the future, so the clearing came from the backend's push,
        // not from the app's own countdown.
        assertTrue(reservation.expireDate.after(Date()))
    }
}
