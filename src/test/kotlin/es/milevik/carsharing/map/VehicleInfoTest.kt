package es.milevik.carsharing.map

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import es.milevik.carsharing.R
import es.milevik.carsharing.common.ui.widget.VehicleInfoView
import es.milevik.carsharing.model.CarouselItem
import es.milevik.carsharing.start.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** B3: a tapped car shows its card with the market's prices, and its flat rates. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VehicleInfoTest {

    @Test
    fun `a tapped car shows its card with prices and its flat rates`() {
        val (main, fragment) = openZityMap()
        val marker = fragment.map.markers.first { (it.tag as? CarouselItem)?.vehicle?.model == "Zoe" }
        val car = marker.tag as CarouselItem
        fragment.map.click(marker)
        AppHost.idle(1500)
        AppHost.show(main, "b3-vehicle")
        val texts = AppHost.visibleTexts()
        assertTrue(texts.toString(), car.licensePlate in texts && "0.26" in texts.joinToString())

        val card = views(main.window.decorView).filterIsInstance<VehicleInfoView>()
            .first { it.findViewById<TextView>(R.id.vehicle_license_plate).text == car.licensePlate }
        card.findViewById<View>(R.id.flat_rates_view).performClick()
        AppHost.idle(1000)
        AppHost.show(main, "b3-flat-rates")
        card.findViewById<View>(R.id.vehicle_model).performClick()
        AppHost.idle(1000)
        AppHost.show(main, "b3-tutorial")
    }
}

internal fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
