package es.milevik.carsharing.map

import es.milevik.carsharing.R
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.model.Location
import es.milevik.carsharing.start.AppHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Walks to the main screen (as a guest, or signed in) and returns it with its free-floating map, once loaded. */
internal fun openZityMap(signedIn: Boolean = false): Pair<MainActivity, ZityMapFragment> {
    AppHost.start()
    if (signedIn) AppHost.signedIn()
    val main = AppHost.launchToMain()
    val fragment = AppHost.until("the map's markers") {
        (main.supportFragmentManager.findFragmentById(R.id.main_container) as? ZityMapFragment)?.takeIf { runCatching { it.map.markers.isNotEmpty() }.getOrDefault(false) }
    }
    return main to fragment
}

/** B1 (first step): the main screen's map, through the map stand-in, shows the markets to a guest with no position. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MapContentsTest {

    @Test
    fun `the guest's map without a position shows the markets`() {
        val (main, fragment) = openZityMap()
        val map = fragment.map
        AppHost.show(main, "b1-map")
        val markets = map.markers.mapNotNull { it.tag as? Location }
        assertEquals(AppHost.backend.state.markets.map { it.name }.sorted(), markets.map { it.name }.sorted())
    }
}
