/*
 * Runs two trip-ending flows against the fake backend with the device standing on the car. In the
 * first, the car is in a parking, so the app asks for the floor and space before confirming. In
 * the second, the parking list request fails, so the end goes straight to the plain confirmation.
 * Each test seeds a STARTED reservation, opens the main screen, taps finish and drives the dialogs
 * through ShadowDialog's latest dialog. It then checks the reservation's final state on the
 * backend.
 */
package es.milevik.carsharing.rental

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ListPopupWindow
import com.google.android.material.textfield.TextInputLayout
import es.milevik.carsharing.R
import es.milevik.carsharing.rating.RatingActivity
import es.milevik.carsharing.start.AppHost
import es.milevik.carsharing.start.ShadowDeviceLocation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
        // Keeps the seeded parkId and blanks it on the car, so the final check only passes if
        // closing the trip writes the parking back.
        val park = reservation.car.parkId!!.also { reservation.car.parkId = null }
        // Puts the device on the car's coordinates, so the app sees the user beside it.
        ShadowDeviceLocation.location.apply { latitude = reservation.car.latitude; longitude = reservation.car.longitude }
        val (main, _) = RentalHost.mainWithMap()
        AppHost.until("the trip's card") { main.findViewById<View>(R.id.map_rental)?.findViewById<View>(R.id.finish_button)?.isShown == true }
        RentalHost.click(main, R.id.finish_button)
        AppHost.until("the parking's place to fill in") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.floor_picker_text) != null }
        AppHost.show(main, "rental-parking-detected")
        val parking = ShadowDialog.getLatestDialog()
        // Before a pick, each picker shows its label.
        assertEquals(listOf("FLOOR", "SPACE"), listOf(R.id.floor_picker, R.id.space_picker).map { parking.findViewById<TextInputLayout>(it).hint?.toString() })
        listOf(R.id.floor_picker, R.id.space_picker).forEach { pickFirst(parking.findViewById(it)) }
        AppHost.tap(parking.findViewById(R.id.parking_send_btn))
        AppHost.until("the end's confirmation") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.filter_finish_button)?.isShown == true }
        AppHost.show(main, "rental-parking-confirmation")
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.filter_finish_button))
        // Closing the trip opens the rating screen; this wait is given a longer limit than the
        // default.
        val rating = AppHost.awaitNextActivity(main, 40_000)
        assertEquals(RatingActivity::class.java.name, rating.component?.className)
        assertEquals("CLOSED", reservation.state)
        assertEquals(park, reservation.car.parkId)
    }

    /** Opens [picker]'s options with its dropdown icon and taps the first one, as a finger does on the list's row. */
    private fun pickFirst(picker: TextInputLayout) {
        AppHost.tap(picker.findViewById(R.id.text_input_end_icon))
        val field = picker.editText as AutoCompleteTextView
        // The widget keeps its ListPopupWindow in a private field, which is read here by
        // reflection to reach the popup's rows.
        val popup = AutoCompleteTextView::class.java.getDeclaredField("mPopup").apply { isAccessible = true }.get(field) as ListPopupWindow
        val row = AppHost.until("the picker's options") { popup.listView?.getChildAt(0)?.takeIf { it.isShown && it.height > 0 } }
        // Touches the list at the first row's vertical middle: a row at top 0 with height 48 gets
        // y = 24.
        RentalHost.touch(popup.listView!!, y = row.top + row.height / 2f)
        // The pick counts as done once the field's text equals the adapter's first item.
        AppHost.until("the option picked") { field.text.toString() == field.adapter.getItem(0) }
    }
}

/** B10 when the market's parking list fails: the end still asks its confirmation, as outside a parking (its own class: one JVM, one trip). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDeviceLocation::class])
class RentalParkingListDownTest {
    @Test
    fun `a trip ended while the parking list fails asks to confirm the end outside a parking`() {
        // The flag makes the fake backend fail the parking list; the finally block clears it even
        // when an assertion fails.
        AppHost.backend.state.parkingsDown = true
        try {
            val reservation = RentalHost.held("STARTED")
            ShadowDeviceLocation.location.apply { latitude = reservation.car.latitude; longitude = reservation.car.longitude }
            val (main, _) = RentalHost.mainWithMap()
            AppHost.until("the trip's card") { main.findViewById<View>(R.id.map_rental)?.findViewById<View>(R.id.finish_button)?.isShown == true }
            RentalHost.click(main, R.id.finish_button)
            // until returns the lambda's first non-null value, here the dialog whose finish button
            // is shown.
            val confirmation = AppHost.until("the end's confirmation") { ShadowDialog.getLatestDialog()?.takeIf { it.findViewById<View>(R.id.filter_finish_button)?.isShown == true } }
            AppHost.show(main, "rental-parking-list-failed")
            // Not in a parking: no parking's place or warning is shown.
            assertFalse(confirmation.findViewById<View>(R.id.parking_container).isShown)
            AppHost.tap(confirmation.findViewById(R.id.filter_finish_button))
            // This test ends on the backend's state rather than on the rating screen.
            AppHost.until("the trip closed", 40_000) { reservation.state == "CLOSED" }
        } finally {
            AppHost.backend.state.parkingsDown = false
        }
    }
}
