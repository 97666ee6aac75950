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

/** B13: a reservation shown on the map runs out of time. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDeviceLocation::class])
class RentalExpiryTest {

    @Test
    fun `a reservation shown on the map expires`() {
        val reservation = RentalHost.held("IDLE", 12_000)
        val (main, _) = RentalHost.mainWithMap()
        AppHost.settle(1000)
        assertTrue(RentalHost.text(main, R.id.rental_view_header).startsWith(main.getString(R.string.VEHICLE_SELECTED_CARD_BOOKED)))
        while (reservation.expireDate.after(Date())) AppHost.settle(500)
        AppHost.settle(3000)
        AppHost.show(main, "rental-state-expired")
        assertEquals("CANCELLED", reservation.state)
        assertEquals(View.GONE, main.findViewById<View>(R.id.map_rental).visibility)
        assertEquals(null, RentalManager.currentRental)
    }
}
