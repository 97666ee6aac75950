/*
 * Opens the main screen and waits until its map fragment holds markers, then reads the markers'
 * tags to learn what the map shows. Markets are tagged Location, cars CarouselItem and parkings
 * Parking, and zones come from the polygons' holes. The Lisbon case pins the shared device
 * location to that market before start. It also uses a location shadow whose first fix to an
 * activity waits until the app has a current market.
 */
package es.milevik.carsharing.map

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.TaskCompletionSource
import es.milevik.carsharing.R
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.model.Location
import es.milevik.carsharing.model.CarouselItem
import es.milevik.carsharing.model.Parking
import es.milevik.carsharing.start.AppHost
import es.milevik.carsharing.start.ShadowDeviceLocation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy

/** Walks to the main screen (as a guest, or signed in) and returns it with its free-floating map, once loaded. */
internal fun openZityMap(signedIn: Boolean = false): Pair<MainActivity, ZityMapFragment> {
    AppHost.start()
    if (signedIn) AppHost.signedIn()
    val main = AppHost.launchToMain()
    // runCatching counts a map that cannot be read yet as not loaded; the wait ends with the
    // fragment once it has at least one marker.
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
        // Markets are the markers tagged Location; names are compared sorted, so order does not
        // matter, but a missing or doubled market does.
        val markets = map.markers.mapNotNull { it.tag as? Location }
        assertEquals(AppHost.backend.state.markets.map { it.name }.sorted(), markets.map { it.name }.sorted())
    }
}

/** B1: the map of a customer whose device is in Lisbon. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowSlowFixDevice::class])
// a class (a JVM) of its own: its LocationServices shadow takes another Robolectric sandbox, and two sandboxes in one JVM with native graphics can crash it
class MapContentsLisbonTest {

    /** B1: a customer whose device is in Lisbon, its first fix coming after the markets (the default one is Madrid), gets Lisbon's cars, parking and zones. */
    @Test
    fun `a customer's device in Lisbon shows Lisbon's cars, parking and zones`() {
        val lisbon = AppHost.backend.state.markets.first { it.name == "Lisbon" }
        // The shared ShadowDeviceLocation position is set before AppHost.start, so every fix the
        // device gives is in Lisbon.
        ShadowDeviceLocation.location.apply { latitude = lisbon.latitude; longitude = lisbon.longitude }
        AppHost.start()
        AppHost.locatedDevice()
        AppHost.signedIn()
        val main = AppHost.launchToMain()
        // The expected cars are Lisbon's available ones that are not in a parking.
        val cars = AppHost.backend.state.cars.filter { it.market == lisbon && it.available && it.parkId == null }.map { it.carToken }.toSet()
        // All three must hold in the same pass: exactly these car tokens, the single Lisbon
        // parking, and zone hole points that exist and all lie within 0.1 degrees of latitude of
        // Lisbon.
        val map = AppHost.until("Lisbon's cars, parking and zones") {
            (main.supportFragmentManager.findFragmentById(R.id.main_container) as? ZityMapFragment)?.map?.takeIf { map ->
                map.markers.mapNotNull { (it.tag as? CarouselItem)?.carToken }.toSet() == cars &&
                    map.markers.mapNotNull { (it.tag as? Parking)?.id } == listOf("park-lisbon-1") &&
                    map.polygons.flatMap { it.holes.flatten() }.let { zone -> zone.isNotEmpty() && zone.all { Math.abs(it.latitude - lisbon.latitude) < 0.1 } }
            }
        }
        AppHost.show(main, "b1-lisbon")
        assertEquals(cars, map.markers.mapNotNull { (it.tag as? CarouselItem)?.carToken }.toSet())
    }
}

/** The device of ShadowDeviceLocation whose first fix, asked by the launcher (from an activity), comes only once the app has picked its market, as a slow fix does. */
@Implements(LocationServices::class)
class ShadowSlowFixDevice {
    companion object {
        /**
         * A context-based request gets the device unchanged; only the activity route delays its
         * first fix.
         */
        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient = ShadowDeviceLocation.getFusedLocationProviderClient(context)

        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(activity: Activity): FusedLocationProviderClient {
            val device = ShadowDeviceLocation.getFusedLocationProviderClient(activity)
            // Only getLastLocation is replaced; every other call goes to the device's client, with
            // a null argument array, as for methods without parameters, turned into an empty one.
            return Proxy.newProxyInstance(FusedLocationProviderClient::class.java.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { _, method, args ->
                if (method.name != "getLastLocation") method.invoke(device, *(args ?: emptyArray()))
                else TaskCompletionSource<android.location.Location>().also { fix ->
                    Thread {
                        // A daemon thread polls every 10 ms until MarketManager has a current
                        // market. It then posts the fix to the main looper, so the task completes
                        // on the main thread. Being a daemon, it cannot keep the JVM alive.
                        while (MarketManager.currentMarket == null) Thread.sleep(10)
                        // The fix is a copy of the shared location as it stands at that moment.
                        Handler(Looper.getMainLooper()).post { fix.setResult(android.location.Location(ShadowDeviceLocation.location)) }
                    }.apply { isDaemon = true }.start()
                }.task
            } as FusedLocationProviderClient
        }
    }
}
