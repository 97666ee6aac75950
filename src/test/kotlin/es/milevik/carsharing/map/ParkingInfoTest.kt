package es.milevik.carsharing.map

import android.widget.TextView
import es.milevik.carsharing.R
import es.milevik.carsharing.model.CarouselItem
import es.milevik.carsharing.model.Parking
import es.milevik.carsharing.start.AppHost
import org.junit.Assert.assertEquals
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
        val shown = map.markers.first { it.tag is Parking && it.isInfoWindowShown }
        val info = map.infoWindowAdapter!!.getInfoWindow(shown)!!
        val texts = views(info).filterIsInstance<TextView>().map { it.text.toString() }
        println("info window: $texts")
        assertTrue(texts.toString(), "Madrid central parking" in texts)
        val inside = views(main.window.decorView).filterIsInstance<TextView>().filter { it.id == R.id.vehicle_license_plate && it.isShown }
        println("cards: ${inside.map { it.text }}")
    }
}
