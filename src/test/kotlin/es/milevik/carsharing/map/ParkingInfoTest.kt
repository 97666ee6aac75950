package es.milevik.carsharing.map

import android.widget.TextView
import es.milevik.carsharing.R
import es.milevik.carsharing.model.Parking
import es.milevik.carsharing.start.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** B4: a tapped parking shows its info window (name, cars inside) and the carousel on its car. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ParkingInfoTest {

    @Test
    fun `a tapped parking shows its info and the car inside`() {
        val (main, fragment) = openZityMap()
        val map = fragment.map
        val marker = map.markers.first { it.tag is Parking }
        map.click(marker)
        AppHost.idle(1500)
        AppHost.show(main, "b4-parking")
        assertTrue(map.markers.any { (it.tag as? Parking)?.id == "park-madrid-1" && it.isInfoWindowShown })
        val cards = views(main.window.decorView).filterIsInstance<TextView>().filter { it.id == R.id.vehicle_license_plate && it.isShown }
        println("cards: ${cards.map { it.text }}")
        val parked = AppHost.backend.state.cars.single { it.parkId == "park-madrid-1" }
        assertTrue(cards.any { it.text == parked.licensePlate })
    }
}
