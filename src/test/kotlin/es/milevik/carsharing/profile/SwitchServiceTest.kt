/*
 * Drives two switching flows under Robolectric with native graphics against the in-process backend
 * that AppHost holds. SwitchServiceTest signs in and waits for the free-floating map's markers. It
 * then opens the drawer, taps the header's switch and selects the other service in the pager.
 * Last, it waits for the station map's confirm dialog and confirms it. SwitchMarketTest starts
 * from RentalHost's map and zooms out until the markers are exactly the backend's markets. It
 * clicks the second market and waits until the current market and the shown car markers both
 * belong to it. Every step polls with AppHost.until before asserting, because the screens load
 * asynchronously.
 */
package es.milevik.carsharing.profile

import android.graphics.PixelFormat
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.ui.widget.MainMenuHeaderView
import es.milevik.carsharing.map.GlideMapFragment
import es.milevik.carsharing.map.ZityMapFragment
import es.milevik.carsharing.model.Location
import es.milevik.carsharing.model.Service
import es.milevik.carsharing.start.AppHost
import es.milevik.carsharing.rental.RentalHost
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import es.milevik.carsharing.model.CarouselItem
import es.milevik.carsharing.start.ShadowDeviceLocation
import org.robolectric.annotation.Config
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A15: switch to the other service from the drawer's header; change the city on the markets view. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SwitchServiceTest {

    @Test
    fun `the drawer's switch opens the services, selecting the other one shows its map and confirm dialog`() {
        // Start, then sign in, then launch, so the main screen opens for a customer who is already
        // signed in.
        AppHost.start()
        AppHost.signedIn()
        val main = AppHost.launchToMain()
        // The wait ends once the main container holds the free-floating map and that map has
        // markers. runCatching turns an exception from reading a map that is not ready into null,
        // so the wait keeps polling instead of failing.
        AppHost.until("the map's markers") { (main.supportFragmentManager.findFragmentById(R.id.main_container) as? ZityMapFragment)?.let { runCatching { it.map.markers.isNotEmpty() }.getOrNull() } }
        AppHost.openDrawer(main)
        // The switch is looked up inside the drawer's header view, so the button tapped is the
        // header's own switch.
        AppHost.tap(main.findViewById<MainMenuHeaderView>(R.id.main_menu_header_view).findViewById(R.id.switch_service))
        // isShown is true only when the select button and all its ancestors are visible, so this
        // waits for the pager's page to be really on screen.
        AppHost.until("the services") { main.findViewById<ViewPager2>(R.id.services_pager)?.findViewById<View>(R.id.select_button)?.isShown }
        val pager = main.findViewById<ViewPager2>(R.id.services_pager)
        assertTrue(pager.isShown)
        // The sheet's card is solid behind its text, so the map does not show through it.
        val text = pager.findViewById<TextView>(R.id.service_text)
        val sheet = main.findViewById<View>(R.id.switchServiceBottomView)
        // Walks up the parents from the service text and stops before the sheet's parent. It takes
        // the first view that has any background, which is the drawable painted behind the text.
        // If no view in that chain has one, behind is null and the assertion below fails.
        val behind = generateSequence<View>(text) { it.parent as? View }.takeWhile { it !== sheet.parent }.firstOrNull { it.background != null }?.background
        // Drawable.getOpacity gives PixelFormat.OPAQUE only for a drawable with no transparency,
        // and the message names the text to show which card was checked.
        assertEquals("the background behind \"${text.text}\"", PixelFormat.OPAQUE, behind?.opacity)
        AppHost.tap(pager.findViewById(R.id.select_button))
        // Waits for the dialog fragment's view and not just the fragment, because the tag can be
        // found before the view exists.
        AppHost.until("the station map's confirm dialog") {
            (main.supportFragmentManager.findFragmentById(R.id.main_container) as? GlideMapFragment)?.childFragmentManager?.findFragmentByTag("SWITCH_SERVICE_POPUP")?.view
        }
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.main_container) is GlideMapFragment)
        // The switch also changes the current service kept by the local storage manager.
        assertEquals(Service.Glide, Injector.localStorageManager.currentService)
        val map = main.supportFragmentManager.findFragmentById(R.id.main_container)!!
        val confirm = map.childFragmentManager.findFragmentByTag("SWITCH_SERVICE_POPUP") as DialogFragment
        AppHost.tap(confirm.requireView().findViewById(R.id.btn_confirm))
        // Runs the pending work so the dismissed dialog is removed from the child fragment manager
        // before the null check.
        AppHost.idle()
        assertTrue(map.childFragmentManager.findFragmentByTag("SWITCH_SERVICE_POPUP") == null)
    }
}

/** A15: change the city on the markets view (the device located in Madrid). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDeviceLocation::class])
// a class (a JVM) of its own: its LocationServices shadow takes another Robolectric sandbox, and two sandboxes in one JVM with native graphics can crash it
class SwitchMarketTest {

    @Test
    fun `zoomed out, the map shows the markets, and tapping another city shows that city's cars`() {
        // Gives the activity and the free-floating map after start, location, permissions and
        // sign-in.
        val (_, fragment) = RentalHost.mainWithMap()
        val map = fragment.map
        // Zoom 5 is far enough out for the map to list markets instead of cars, and the wait below
        // checks exactly that.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(44.0, 2.0), 5f))
        // Comparing sets of ids ignores marker order and duplicates, and the wait ends only when
        // the Location-tagged markers match the backend's markets one for one.
        AppHost.until("the markets at this zoom") { map.markers.mapNotNull { (it.tag as? Location)?.id }.toSet() == AppHost.backend.state.markets.map { it.id }.toSet() }
        val cities = map.markers.mapNotNull { it.tag as? Location }
        assertEquals(AppHost.backend.state.markets.map { it.id }.toSet(), cities.map { it.id }.toSet())
        // Clicks the marker of markets[1], the second market in the backend's list, so the backend
        // needs at least two markets.
        map.click(map.markers.first { (it.tag as? Location)?.id == AppHost.backend.state.markets[1].id })
        AppHost.until("the city's cars") {
            val cars = AppHost.backend.state.cars.filter { it.market.id == AppHost.backend.state.markets[1].id }.map { it.licensePlate }
            val shown = map.markers.mapNotNull { (it.tag as? CarouselItem)?.vehicle?.licensePlate }
            // Three conditions must all hold: the market switched, at least one car marker is
            // shown, and every shown plate belongs to that market. The non-empty check matters,
            // because containsAll of an empty list is always true.
            MarketManager.currentMarket?.id == AppHost.backend.state.markets[1].id && shown.isNotEmpty() && cars.containsAll(shown)
        }
        assertEquals(AppHost.backend.state.markets[1].id, MarketManager.currentMarket?.id)
        val paris = AppHost.backend.state.cars.filter { it.market.id == MarketManager.currentMarket?.id }.map { it.licensePlate }.toSet()
        val shown = map.markers.mapNotNull { (it.tag as? CarouselItem)?.vehicle?.licensePlate }
        // The message lists the shown plates, so a failure says which car was out of its market.
        assertTrue("shown $shown", shown.isNotEmpty() && paris.containsAll(shown))
    }
}
