/*
 * Seeds a STARTED trip with the ignition on, opens the main screen and checks the restored driving
 * card. It then taps stand-by and expects the engine-running refusal, with parkOn left false. With
 * the ignition turned off, the fake backend ends the trip as the back office would, and the test
 * waits for the rental card to hide and the reservation to be CLOSED.
 */
package es.milevik.carsharing.rental

import android.view.View
import es.milevik.carsharing.R
import es.milevik.carsharing.start.AppHost
import es.milevik.carsharing.start.ShadowDeviceLocation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** B13: the rental state restored at the app's start (a refused stand-by on the way), the back office's end pushed on the user queue. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDeviceLocation::class])
class RentalStateTest {

    @Test
    fun `a started trip is restored at the start, refused stand-by with the engine on, ended by the back office`() {
        // The ignition being on is what the stand-by refusal below is checked against.
        val reservation = RentalHost.held("STARTED").apply { car.ignition = true }
        val (main, _) = RentalHost.mainWithMap()
        AppHost.until("the restored trip's card") { RentalHost.text(main, R.id.rental_view_header).startsWith(main.getString(R.string.VEHICLE_SELECTED_CARD_DRIVING)) }
        AppHost.show(main, "rental-state-restored")
        assertTrue(RentalHost.text(main, R.id.rental_view_header).startsWith(main.getString(R.string.VEHICLE_SELECTED_CARD_DRIVING)))
        assertTrue(reservation.car.licensePlate in AppHost.visibleTexts())
        RentalHost.click(main, R.id.standby_button)
        // The refusal text is given a longer wait than the default to appear.
        AppHost.until("the stand-by refused", 40_000) { main.getString(R.string.ENGINE_IS_RUNNING_PARKON) in AppHost.visibleTexts() }
        AppHost.show(main, "rental-state-engine-on")
        assertEquals(false, reservation.parkOn)
        assertTrue(main.getString(R.string.ENGINE_IS_RUNNING_PARKON) in AppHost.visibleTexts())
        reservation.car.ignition = false
        AppHost.backend.endReservationByBackOffice(reservation.code)
        // The card's visibility turning GONE marks that the app received the pushed end.
        AppHost.until("the trip ended by the back office") { main.findViewById<View>(R.id.map_rental).visibility == View.GONE }
        AppHost.show(main, "rental-state-closed-bo")
        assertEquals("CLOSED", reservation.state)
        assertEquals(View.GONE, main.findViewById<View>(R.id.map_rental).visibility)
    }
}
