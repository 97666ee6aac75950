package es.milevik.carsharing.rental

import android.view.View
import android.widget.AutoCompleteTextView
import es.milevik.carsharing.R
import es.milevik.carsharing.rating.RatingActivity
import es.milevik.carsharing.start.AppHost
import es.milevik.carsharing.start.ShadowDeviceLocation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** B10: a trip ended in a parking: the app detects it, asks the floor and space, and closes the trip there. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDeviceLocation::class])
class RentalParkingEndTest {

    @Test
    fun `a trip ended in a parking closes with the parking's place`() {
        val reservation = RentalHost.held("STARTED", parked = true)
        val park = reservation.car.parkId!!.also { reservation.car.parkId = null }
        ShadowDeviceLocation.location.apply { latitude = reservation.car.latitude; longitude = reservation.car.longitude }
        val (main, _) = RentalHost.mainWithMap()
        AppHost.until("the trip's card") { main.findViewById<View>(R.id.map_rental)?.findViewById<View>(R.id.finish_button)?.isShown == true }
        RentalHost.click(main, R.id.finish_button)
        AppHost.until("the parking's place to fill in") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.floor_picker_text) != null }
        AppHost.show(main, "rental-parking-detected")
        val parking = ShadowDialog.getLatestDialog()
        listOf(R.id.floor_picker_text, R.id.space_picker_text).forEach { id ->
            parking.findViewById<AutoCompleteTextView>(id).let { it.onItemClickListener.onItemClick(null, it, 0, 0) }
        }
        parking.findViewById<View>(R.id.parking_send_btn).performClick()
        AppHost.until("the end's confirmation") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.filter_finish_button)?.isShown == true }
        AppHost.show(main, "rental-parking-confirmation")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.filter_finish_button).performClick()
        val rating = AppHost.awaitNextActivity(main, 40_000)
        assertEquals(RatingActivity::class.java.name, rating.component?.className)
        assertEquals("CLOSED", reservation.state)
        assertEquals(park, reservation.car.parkId)
    }
}
