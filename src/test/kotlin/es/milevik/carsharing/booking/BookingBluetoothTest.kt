/*
 * Checks that a booking's connected car is unlocked and locked over Bluetooth alone. The booking's
 * key, fetched from the backend, places a ShadowVehicleBox whose door and immobiliser flags stand
 * for the car. The backend vehicle's last lock command then shows whether the API was used
 * instead. The station map, booking, inspection and status helpers come from the trip tests of the
 * same package.
 */
package es.milevik.carsharing.booking

import com.google.gson.JsonParser
import es.milevik.carsharing.R
import es.milevik.carsharing.start.AppHost
import es.milevik.carsharing.start.ShadowVehicleBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** C6 over Bluetooth: the booked car's box (the box stand-in, with the booking's keys) is unlocked, then locked from the status check. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowVehicleBox::class])
class BookingBluetoothTest {

    @Test
    fun `C6 a connected car is unlocked and locked over its Bluetooth box, without the API`() {
        val main = stationsMain()
        AppHost.deviceReady()
        val id = seedBooking("glide-vehicle-es-2-1")
        // The key is read as the customer's other device would read it. Its device id, token and
        // session key are what place the box the app connects to.
        val key = JsonParser.parseString(call("api/v2/bookings/$id/key")).asJsonObject
        val box = ShadowVehicleBox.place(key.get("deviceId").asString, key.get("token").asString, key.get("sessionKey").asString)
        val details = details(main, id)
        click(details, R.id.startButton)
        click(details, R.id.unlockVehicleButton)
        // The box link's steps are posted with delays, so settleUntil moves the looper's clock
        // until the doors report unlocked.
        settleUntil { !box.doorsLocked }
        assertFalse(box.doorsLocked)
        val vehicle = AppHost.backend.state.glide.vehicleState("glide-vehicle-es-2-1")
        assertEquals("CLOSED", vehicle.get("centralLockLastCommand").asString) // no API unlock
        inspectionPassed(details, start = true)
        // Waits for the immobiliser to be released once the start inspection has been handed back
        // to the details screen.
        settleUntil { !box.immobiliserLocked }
        val status = finishToStatus(details)
        AppHost.show(status, "C6-bluetooth-status")
        vehicle.remove("centralLockLastCommand") // an API lock would set it again
        click(status, R.id.btn_lock_and_finish)
        // Completion at the backend follows the box's lock, so the wait watches the booking's
        // status.
        settleUntil { backendBooking(id).get("status").asString == "COMPLETED" }
        assertTrue(box.doorsLocked)
        assertEquals("COMPLETED", backendBooking(id).get("status").asString)
        // null shows the lock went over Bluetooth: the command was removed before the lock tap,
        // and nothing set it again.
        assertNull(vehicle.get("centralLockLastCommand"))
    }

    /** A user's tap on [activity]'s view [id] (AppHost.tap), then the screen's work. */
    /** Like [until], moving the main looper's clock too (the box link's steps are posted with delays). */
    private fun settleUntil(done: () -> Boolean) {
        // Uses a wall-clock deadline of 20 s. On expiry the loop just ends, and the assertions
        // after each call report the failure.
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) AppHost.settle(200)
    }
}
