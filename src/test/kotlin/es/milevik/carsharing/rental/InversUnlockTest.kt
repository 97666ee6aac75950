package es.milevik.carsharing.rental

import android.view.View
import es.milevik.carsharing.R
import es.milevik.carsharing.map.tutorial.vehicle.VehicleTutorialDialog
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
import org.robolectric.shadows.ShadowDialog

/** B7/C6: starting the trip unlocks the car's box over Bluetooth (the box stand-in), then the trip runs. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDeviceLocation::class, ShadowVehicleBox::class])
class InversUnlockTest {

    @Test
    fun `starting the trip unlocks the car over Bluetooth`() {
        val (main, map) = RentalHost.mainWithMap()
        val vehicle = RentalHost.vehicles().first()
        val car = AppHost.backend.state.cars.first { it.carToken == vehicle.carToken }
        val box = ShadowVehicleBox.place(car.deviceToken, car.boxToken, car.boxSessionKey)
        ShadowDeviceLocation.location.apply { latitude = vehicle.latitude; longitude = vehicle.longitude }
        map.onCarouselCardClickListener.onBookVehicleClick(vehicle)
        AppHost.idle(18000)
        assertEquals("IDLE", AppHost.backend.state.activeReservation()?.state)
        RentalHost.click(main, R.id.unlock_button)
        AppHost.settle(2000)
        AppHost.clickText("Accept")
        AppHost.settle(1000)
        repeat(8) { if ("Car tutorial next step" in AppHost.visibleTexts()) AppHost.clickText("Car tutorial next step").also { AppHost.settle(500) } }
        AppHost.clickText("Finish tutorial text")
        ShadowDialog.getShownDialogs().filterIsInstance<VehicleTutorialDialog>().forEach { it.findViewById<View>(R.id.close_icon).performClick() }
        AppHost.settle(1000)
        RentalHost.checkDamages(main)
        AppHost.idle(8000)
        AppHost.show(main, "invers-unlocked")
        assertFalse(box.doorsLocked)
        assertFalse(box.immobiliserLocked)
        val reservation = AppHost.backend.state.activeReservation()!!
        assertEquals("STARTED", reservation.state)
        assertEquals(false, reservation.parkOn)
    }
}
