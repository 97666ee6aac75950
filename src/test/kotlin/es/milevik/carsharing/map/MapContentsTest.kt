package es.milevik.carsharing.map

import es.milevik.carsharing.R
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.model.CarouselItem
import es.milevik.carsharing.model.Parking
import es.milevik.carsharing.start.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Walks to the main screen (as a guest, or signed in) and returns it with its free-floating map, once loaded. */
internal fun openZityMap(signedIn: Boolean = false): Pair<MainActivity, ZityMapFragment> {
    AppHost.start()
    if (signedIn) AppHost.signedIn()
    val main = AppHost.launchToMain()
    AppHost.idle(2000)
    return main to main.supportFragmentManager.findFragmentById(R.id.main_container) as ZityMapFragment
}

/** B1: the main screen's map shows the market's cars, zones and parkings, and follows live availability. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MapContentsTest {

    @Test
    fun `the map shows cars, zones and parkings and follows availability`() {
        val (main, fragment) = openZityMap()
        val map = fragment.map
        AppHost.show(main, "b1-map")
        println("markers: " + map.markers.map { "${it.tag?.javaClass?.simpleName}:${(it.tag as? CarouselItem)?.licensePlate ?: (it.tag as? Parking)?.id}:${it.position}" })
        println("polygons: ${map.polygons.size} circles ${map.circles.size} camera ${map.cameraPosition.target} ${map.cameraPosition.zoom}")
        fun plates() = map.markers.mapNotNull { (it.tag as? CarouselItem)?.licensePlate }.sorted()
        val cars = AppHost.backend.state.cars.filter { it.market.name == "Madrid" && it.parkId == null }
        assertEquals(cars.map { it.licensePlate }.sorted(), plates())
        assertTrue(map.markers.any { (it.tag as? Parking)?.id == "park-madrid-1" })
        assertEquals(2, map.polygons.size) // the service area (a hole in the shade) and the no-parking zone

        try {
            AppHost.backend.setAvailable(cars[0].carToken, false)
            AppHost.idle(1500)
            assertEquals(listOf(cars[1].licensePlate), plates())
        } finally {
            AppHost.backend.setAvailable(cars[0].carToken, true)
        }
        AppHost.idle(1500)
        assertEquals(cars.map { it.licensePlate }.sorted(), plates())
    }
}
