/*
 * Checks that starting a trip opens the car's box over Bluetooth. ShadowVehicleBox.place registers
 * a box with the backend car's device token, box token and session key. RentalHost then reserves
 * and starts the first vehicle, and the test waits until both the doors and the immobiliser are
 * unlocked. Afterwards the backend's active reservation must be STARTED and not in stand-by.
 */
package es.milevik.carsharing.rental

import es.milevik.carsharing.start.AppHost
import es.milevik.carsharing.start.ShadowDeviceLocation
import es.milevik.carsharing.start.ShadowVehicleBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** B7/C6: starting the trip unlocks the car's box over Bluetooth (the box stand-in), then the trip runs. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDeviceLocation::class, ShadowVehicleBox::class])
class InversUnlockTest {

    @Test
    fun `starting the trip unlocks the car over Bluetooth`() {
        val (main, map) = RentalHost.mainWithMap()
        val vehicle = RentalHost.vehicles().first()
        // The backend car is matched to the app's vehicle by car token and supplies the box's
        // credentials.
        val car = AppHost.backend.state.cars.first { it.carToken == vehicle.carToken }
        val box = ShadowVehicleBox.place(car.deviceToken, car.boxToken, car.boxSessionKey)
        RentalHost.reserveAndStart(main, map, vehicle)
        AppHost.until("the car unlocked over Bluetooth") { !box.doorsLocked && !box.immobiliserLocked }
        AppHost.show(main, "invers-unlocked")
        assertFalse(box.doorsLocked)
        assertFalse(box.immobiliserLocked)
        val reservation = AppHost.backend.state.activeReservation()!!
        assertEquals("STARTED", reservation.state)
        assertEquals(false, reservation.parkOn)
    }
}
