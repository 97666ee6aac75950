/*
 * Robolectric tests drive the main screen's map through its fragment's map, its carousel of car
 * cards and its dialogs. Each test gets the main activity and map fragment from
 * RentalHost.mainWithMap, waits for a marker with awaitMarker, taps views or markers, and polls
 * with AppHost.until until the screen reaches the state it expects. Only then does it assert.
 * Several tests change the shared backend state (fuel, incentives, banners, publicity places) or
 * MapManager's filters, and put them back in finally blocks so a failed assertion does not leave
 * them changed. ShadowMovingDevice replaces LocationServices so the app's location client is a
 * proxy: it records the app's LocationCallbacks, and moveTo pushes new positions to them.
 */
package es.milevik.carsharing.map

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.location.Location
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendState
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonParser
import es.milevik.carsharing.R
import es.milevik.carsharing.common.dialogs.PopupDialog
import es.milevik.carsharing.common.extensions.NumberFormats
import es.milevik.carsharing.common.managers.MapManager
import es.milevik.carsharing.common.ui.widget.VehicleFareView
import es.milevik.carsharing.common.ui.widget.VehicleInfoView
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.map.banners.BannerActivity
import es.milevik.carsharing.map.parking.ParkingInfoDialog
import es.milevik.carsharing.map.tutorial.vehicle.VehicleTutorialDialog
import es.milevik.carsharing.model.CarouselItem
import es.milevik.carsharing.model.Parking
import es.milevik.carsharing.profile.bonusdialog.VehicleBonusDialog
import es.milevik.carsharing.data.network.socket.model.MapPubIcon
import es.milevik.carsharing.rental.RentalHost
import es.milevik.carsharing.start.AppHost
import es.milevik.carsharing.start.ShadowDeviceLocation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Proxy

/** B2, B3, B4: filter the map, a car's info, a parking's info, each from a tap on the main screen's map. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowMovingDevice::class])
class MapJobsTest {

    /**
     * Lowers car-madrid-2's fuel so that, with the autonomy slider at 100, the map is expected to
     * keep car-madrid-1 as its only car marker.
     */
    @Test
    fun `the autonomy filter leaves on the map only the cars that reach it`() {
        // The car object belongs to the backend's state itself, so changing its fuelLevel changes
        // what the backend serves until finally restores it.
        val low = AppHost.backend.state.cars.first { it.carToken == "car-madrid-2" }
        low.fuelLevel = 10
        try {
            val (main, map) = RentalHost.mainWithMap()
            // Waiting for any car marker first means the cars have reached the map before the
            // filter is opened and applied to them.
            awaitMarker(map) { it.tag is CarouselItem }
            AppHost.tap(main.findViewById(R.id.filter_button))
            // The filter is a dialog fragment of the map fragment; singleOrNull keeps until
            // polling while no filter fragment, or more than one, is attached.
            val dialog = AppHost.until("the filter") { map.childFragmentManager.fragments.filterIsInstance<ZityMapFilterDialog>().singleOrNull()?.dialog }
            // Setting progress directly moves the slider without a drag; the drag path is tested
            // separately with dragToEnd.
            dialog.findViewById<SeekBar>(R.id.slider_filter_autonomy).progress = 100
            AppHost.tap(dialog.findViewById(R.id.btn_filter_apply))
            // Non-car markers such as parkings have no CarouselItem tag, so mapNotNull drops them,
            // and the remaining list must equal exactly one token.
            AppHost.until("only the cars that reach it") { map.map.markers.mapNotNull { (it.tag as? CarouselItem)?.carToken } == listOf("car-madrid-1") }
            AppHost.show(main, "b2-filtered")
            assertEquals(listOf("car-madrid-1"), map.map.markers.mapNotNull { (it.tag as? CarouselItem)?.carToken })
        } finally {
            // Restored even when an assertion fails, because both the car and the filters live
            // outside this test.
            low.fuelLevel = 80
            MapManager.zityMapFilters.reset()
        }
    }

    /**
     * With 240 km set, the map shows a popup with the no-results title, and its accept button is
     * expected to bring a filter dialog back into view.
     */
    @Test
    fun `a filter no car passes says so and opens the filter again`() {
        val (main, map) = RentalHost.mainWithMap()
        awaitMarker(map) { it.tag is CarouselItem }
        AppHost.tap(main.findViewById(R.id.filter_button))
        val dialog = AppHost.until("the filter") { map.childFragmentManager.fragments.filterIsInstance<ZityMapFilterDialog>().singleOrNull()?.dialog }
        dialog.findViewById<SeekBar>(R.id.slider_filter_autonomy).progress = 240
        AppHost.tap(dialog.findViewById(R.id.btn_filter_apply))
        AppHost.until("the no-results notice") { main.getString(R.string.MAP_FILTER_NO_RESULTS_TITLE) in AppHost.visibleTexts() }
        AppHost.show(main, "b2-no-results")
        assertTrue(main.getString(R.string.MAP_FILTER_NO_RESULTS_TITLE) in AppHost.visibleTexts())
        // single() fails the test if the map fragment holds no PopupDialog or several of them.
        AppHost.tap(map.childFragmentManager.fragments.filterIsInstance<PopupDialog>().single().dialog!!.findViewById(R.id.btn_popup_accept))
        // Any visible filter fragment counts, whether it is the earlier one shown again or a new
        // one.
        AppHost.until("the filter again") { map.childFragmentManager.fragments.filterIsInstance<ZityMapFilterDialog>().any { it.isVisible } }
        MapManager.zityMapFilters.reset()
    }

    /**
     * dragToEnd sends real touch events, so the slider's own touch handling turns the end position
     * into 260 km. The label then shows it, and apply stores it in MapManager's filters.
     */
    @Test
    fun `the autonomy slider dragged to its end reads and applies 260 km`() {
        val (main, map) = RentalHost.mainWithMap()
        awaitMarker(map) { it.tag is CarouselItem }
        AppHost.tap(main.findViewById(R.id.filter_button))
        val dialog = AppHost.until("the filter") { map.childFragmentManager.fragments.filterIsInstance<ZityMapFilterDialog>().singleOrNull()?.dialog }
        try {
            dragToEnd(dialog.findViewById(R.id.slider_filter_autonomy))
            // The label's format string takes the km value as text, hence "260" and not the
            // number.
            assertEquals(main.getString(R.string.VEHICLE_FILTER_DISTANCE, "260"), dialog.findViewById<TextView>(R.id.tv_filter_selected_autonomy).text.toString())
            AppHost.tap(dialog.findViewById(R.id.btn_filter_apply))
            assertEquals(260, MapManager.zityMapFilters.selectedAutonomy)
        } finally {
            MapManager.zityMapFilters.reset()
        }
    }

    @Test
    fun `a tapped car's card shows its prices, flat rates and its model's tutorial`() {
        val (main, map) = RentalHost.mainWithMap()
        // Another car is tapped first, so the card shown is one drawn again for the new selection.
        val other = awaitMarker(map) { (it.tag as? CarouselItem)?.carToken == "car-madrid-2" }
        map.map.click(other)
        // runCatching turns card's AssertionError, raised while the card is not in the carousel
        // yet, into null so until keeps polling.
        AppHost.until("the other car's card") { runCatching { card(main, (other.tag as CarouselItem).licensePlate) }.getOrNull() }
        // Its neighbour, the Twingo, not selected, reads "-" for its fares.
        val carousel = main.findViewById<RecyclerView>(R.id.map_carousel)
        val twingo = AppHost.backend.state.car("car-madrid-3")!!.licensePlate
        // The neighbour must be on screen with the carousel at rest before its texts are read, so
        // they are not taken while it is still scrolling.
        val neighbour = AppHost.until("the neighbouring card in the window, the carousel at rest") {
            runCatching { card(main, twingo) }.getOrNull()?.takeIf { it.getGlobalVisibleRect(Rect()) && carousel.scrollState == RecyclerView.SCROLL_STATE_IDLE }
        }
        // A further second of looper time lets the cards' contents settle before their texts are
        // compared.
        AppHost.settle(1000)
        val perMinute = main.getString(R.string.EUR_PER_MINUTE)
        // shownTexts gives the visible non-blank texts in layout order: unit, fare name, then
        // value, which reads "-" on a card that is not selected.
        assertEquals(listOf(perMinute, main.getString(R.string.VEHICLE_SELECTED_CARD_DRIVING), "-"), shownTexts(neighbour.findViewById(R.id.driving_fare)))
        assertEquals(listOf(perMinute, main.getString(R.string.VEHICLE_SELECTED_CARD_STAND_BY), "-"), shownTexts(neighbour.findViewById(R.id.standby_fare)))
        val marker = awaitMarker(map) { (it.tag as? CarouselItem)?.carToken == "car-madrid-1" }
        map.map.click(marker)
        // Formatted with the same two fixed decimals the card is expected to show, so the
        // comparison is plain string equality.
        val price = NumberFormats.TwoRequiredDecimals.format(BackendState.PRICE_IN_USE)
        // Polling on the driving fare's value waits until the selected card has its prices, not
        // just until it exists.
        val card = AppHost.until("the car's card with its prices") {
            runCatching { card(main, (marker.tag as CarouselItem).licensePlate) }.getOrNull()?.takeIf { it.findViewById<VehicleFareView>(R.id.driving_fare).value == price }
        }
        assertEquals("Zoe", card.findViewById<TextView>(R.id.vehicle_model).text.toString())
        assertEquals(NumberFormats.TwoRequiredDecimals.format(BackendState.PRICE_IN_USE), card.findViewById<VehicleFareView>(R.id.driving_fare).value)
        // Each fare reads with its currency and name.
        assertEquals(listOf(perMinute, main.getString(R.string.VEHICLE_SELECTED_CARD_DRIVING), price), shownTexts(card.findViewById(R.id.driving_fare)))
        assertEquals(listOf(perMinute, main.getString(R.string.VEHICLE_SELECTED_CARD_STAND_BY), NumberFormats.TwoRequiredDecimals.format(BackendState.PRICE_IN_STANDBY)),
            shownTexts(card.findViewById(R.id.standby_fare)))
        // The flat-rates check that follows is a substring match over every visible text, so any
        // text containing 49 passes it.
        AppHost.tap(card.findViewById(R.id.flat_rates_view))
        AppHost.until("the flat rates") { AppHost.visibleTexts().any { "49" in it } }
        AppHost.show(main, "b3-flat-rates")
        val flatRates = ShadowDialog.getShownDialogs().filterIsInstance<FlatRatesDialog>().single()
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().any { "49" in it })
        // Dismissed so it neither covers the model tap below nor adds a second dialog to the shown
        // list.
        flatRates.dismiss()
        // Tapping the model's name opens its VehicleTutorialDialog.
        AppHost.tap(card.findViewById(R.id.vehicle_model))
        AppHost.until("the model's tutorial") { ShadowDialog.getShownDialogs().any { it is VehicleTutorialDialog } }
        AppHost.show(main, "b3-tutorial")
        val tutorial = ShadowDialog.getShownDialogs().filterIsInstance<VehicleTutorialDialog>().single()
        assertTrue(tutorial.isShowing)
        val duration = tutorial.findViewById<TextView>(R.id.duration_label).text.toString()
        // Only the ending is checked, so the wording before the duration can change without
        // breaking the test.
        assertTrue("the label reads the Zoe's tutorial's duration, 1: $duration", duration.endsWith(" 1"))
    }

    /**
     * Selects the car shown at adapter position 0 through its marker, then checks that the card's
     * full rectangle equals the part of it that is visible.
     */
    @Test
    fun `the carousel's first card, picked, lies whole inside the window`() {
        val (main, map) = RentalHost.mainWithMap()
        val carousel = main.findViewById<RecyclerView>(R.id.map_carousel)
        // Reading the plate from the first bound view holder keeps the test independent of which
        // car the backend lists first.
        val plate = AppHost.until("the carousel's first card") { carousel.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.vehicle_license_plate)?.text?.toString() }
        map.map.click(awaitMarker(map) { (it.tag as? CarouselItem)?.licensePlate == plate })
        val card = AppHost.until("its card shown, the carousel at rest") {
            runCatching { card(main, plate) }.getOrNull()?.takeIf { it.isShown && carousel.scrollState == RecyclerView.SCROLL_STATE_IDLE }
        }
        AppHost.show(main, "b1-first-card")
        // The location plus width and height gives the whole card. For example, at (24, 1500) a
        // 1032x420 card should be visible as (24,1500,1056,1920), and a clipped bottom would make
        // the visible rect shorter and unequal.
        val at = IntArray(2).also { card.getLocationInWindow(it) }
        val seen = Rect().also { card.getGlobalVisibleRect(it) }
        val window = main.window.decorView
        assertEquals("$plate's card seen whole in the ${window.width}x${window.height} window", Rect(at[0], at[1], at[0] + card.width, at[1] + card.height), seen)
    }

    /**
     * Adds an incentive with a four-corner zone and links it to car-madrid-1. The map must draw
     * the zone as a polygon, and the car's bonus must open VehicleBonusDialog showing the
     * incentive's numbers.
     */
    @Test
    fun `a bonused car's bonus shows its incentive, and its end zone is drawn on the map`() {
        val car = AppHost.backend.state.cars.first { it.carToken == "car-madrid-1" }
        // The corners in currString are the same four points, in the same order, that the test
        // expects as the polygon's points.
        AppHost.backend.state.incentives += JsonParser.parseString("""{"id":"bonus-1","name":"Move me","value":2.5,"percentage":20,"tripCost":10,
            "bonusExpire":30,"enable":true,"vehicleTrigger":true,"locationId":"${BackendState.MADRID}",
            "geoInformation":[{"currString":"[40.43,-3.72],[40.43,-3.71],[40.44,-3.71],[40.44,-3.72]","latitude":40.435,"longitude":-3.715}]}""").asJsonObject
        car.incentivesIds = listOf("bonus-1")
        try {
            val (main, map) = RentalHost.mainWithMap()
            // B1: the market's incentive zone, where a trip ending earns the bonus.
            val zone = listOf(LatLng(40.43, -3.72), LatLng(40.43, -3.71), LatLng(40.44, -3.71), LatLng(40.44, -3.72))
            // Polygon points are compared as lists, so count and order must match exactly.
            AppHost.until("the incentive zone on the map") { map.map.polygons.any { it.points == zone } }
            map.map.click(awaitMarker(map) { (it.tag as? CarouselItem)?.carToken == car.carToken })
            AppHost.until("the car's bonus") { runCatching { card(main, car.licensePlate) }.getOrNull()?.findViewById<View>(R.id.incentive_car_bonus)?.isShown }
            // card() is called here outside runCatching, so a missing card fails the test with its
            // own AssertionError.
            AppHost.tap(card(main, car.licensePlate).findViewById(R.id.incentive_car_bonus))
            AppHost.until("the bonus's incentive") { ShadowDialog.getShownDialogs().any { it is VehicleBonusDialog } }
            AppHost.show(main, "b3-bonus")
            val bonus = ShadowDialog.getShownDialogs().filterIsInstance<VehicleBonusDialog>().single()
            // The format arguments are the JSON's percentage, tripCost, value and bonusExpire,
            // passed as their text forms in that order.
            assertEquals(main.getString(R.string.BOOK_THIS_CAR_PERCENTAGE, "20", "10", "2.5", "30"), bonus.findViewById<TextView>(R.id.dialog_footer).text.toString())
        } finally {
            // Undone even on failure, because both the car and the incentive list belong to the
            // shared backend state.
            car.incentivesIds = emptyList()
            AppHost.backend.state.incentives.clear()
        }
    }

    /**
     * Clicks a parking marker and then its info window, and expects a ParkingInfoDialog listing
     * every backend car whose parkId matches the parking's id.
     */
    @Test
    fun `a tapped parking's info window opens the parking with the cars inside it`() {
        val (main, map) = RentalHost.mainWithMap()
        val marker = awaitMarker(map) { it.tag is Parking }
        val parking = marker.tag as Parking
        map.map.click(marker)
        // The marker click shows the info window. until waits for the one marker tagged with this
        // parking whose window is shown, and clickInfoWindow goes to that marker.
        map.map.clickInfoWindow(AppHost.until("the parking's info window") { map.map.markers.singleOrNull { it.tag == parking && it.isInfoWindowShown } })
        AppHost.until("the parking with the cars inside it") {
            // containsAll also passes when the parking has no cars, which is why the isNotEmpty
            // check below is needed.
            ShadowDialog.getShownDialogs().any { it is ParkingInfoDialog } && AppHost.visibleTexts().containsAll(AppHost.backend.state.cars.filter { it.parkId == parking.id }.map { it.licensePlate })
        }
        AppHost.show(main, "b4-parking")
        assertTrue(ShadowDialog.getShownDialogs().filterIsInstance<ParkingInfoDialog>().single().isShowing)
        val inside = AppHost.backend.state.cars.filter { it.parkId == parking.id }.map { it.licensePlate }
        assertTrue(inside.isNotEmpty())
        // The message argument prints every visible text when the check fails.
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().containsAll(inside + parking.name))
        // With no rental the list shows alone; the switch button turns to the parking's info.
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<ParkingInfoDialog>().single()
        // While the list is the shown part, the info view reports isShown false; the switch button
        // flips which part is shown.
        assertFalse("the parking's info shows with the list", dialog.findViewById<View>(R.id.parking_dialog_info_view).isShown)
        AppHost.tap(dialog.findViewById(R.id.switch_view_button))
        assertTrue(dialog.findViewById<View>(R.id.parking_dialog_info_view).isShown)
        // Closed as the user leaves it (its dismissal run): the app keeps one parking dialog at a time, and the next case opens its own.
        AppHost.tap(dialog.findViewById(R.id.close_icon))
        AppHost.idle()
    }

    /**
     * Opens the first parking marker's car list and taps the first car's unlock. The too-far
     * message with 200 as its distance must appear, and no reservation may be created.
     */
    @Test
    fun `a car's unlock in a parking's list starts renting it, which needs the user within 200 m`() {
        // Set before mainWithMap, so the position is already in place when the map and the parking
        // flow read it.
        ShadowDeviceLocation.location.apply { latitude = 40.416742; longitude = -3.703777 }
        val (main, map) = RentalHost.mainWithMap()
        val parking = awaitMarker(map) { it.tag is Parking }
        map.map.click(parking)
        // Here parking is the Marker, so it is matched through its tag, unlike the previous test,
        // which held the Parking itself.
        map.map.clickInfoWindow(AppHost.until("the parking's info window") { map.map.markers.singleOrNull { it.tag == parking.tag && it.isInfoWindowShown } })
        val list = AppHost.until("the parking's cars") { ShadowDialog.getShownDialogs().filterIsInstance<ParkingInfoDialog>().singleOrNull()?.findViewById<RecyclerView>(R.id.parking_dialog_vehicle_list_view) }
        // The button must be shown, not merely bound, before it is tapped.
        AppHost.tap(AppHost.until("a car's unlock button") { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.unlock_button)?.takeIf { it.isShown } })
        AppHost.until("the distance check") { main.getString(R.string.MAP_TOO_FAR_FROM_VEHICLE_TO_MANAGE_DOORS, 200) in AppHost.visibleTexts() }
        AppHost.show(main, "b4-parking-unlock")
        // No active reservation shows that the unlock stopped at the distance check.
        assertNull(AppHost.backend.state.activeReservation())
    }
}

/** B6: the walking route to the car the user booked from its card. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowMovingDevice::class])
class MapRouteTest {

    /**
     * Puts the device 0.003 degrees of latitude (about 330 m) north of a car and books the car
     * from its card. The single polyline drawn must then start at the device's latitude and end at
     * the car.
     */
    @Test
    fun `a booked car near the user gets a walking route from the user to it`() {
        val (main, map) = RentalHost.mainWithMap()
        val marker = awaitMarker(map) { it.tag is CarouselItem }
        val car = marker.tag as CarouselItem
        // Set before booking, so the route is computed from this position.
        ShadowDeviceLocation.location.apply { latitude = car.location.latitude + 0.003; longitude = car.location.longitude }
        map.map.click(marker)
        AppHost.until("the car's card") { runCatching { card(main, car.licensePlate) }.getOrNull()?.findViewById<View>(R.id.book_button)?.isShown }
        AppHost.tap(card(main, car.licensePlate).findViewById(R.id.book_button))
        // Polls for up to 25 s of wall-clock time, running the looper 200 ms per round; if no
        // polyline appears, single() below fails.
        val end = System.currentTimeMillis() + 25_000
        while (map.map.polylines.isEmpty() && System.currentTimeMillis() < end) AppHost.settle(200)
        AppHost.show(main, "b6-route")
        // The booking must have created the backend's active reservation, in state IDLE.
        assertEquals("IDLE", AppHost.backend.state.activeReservation()?.state)
        val route = map.map.polylines.single().points
        // A tolerance of 1e-4 degrees is about 11 m of latitude.
        assertEquals(car.location.latitude + 0.003, route.first().latitude, 1e-4)
        assertEquals(car.location.latitude, route.last().latitude, 1e-4)
        assertEquals(car.location.longitude, route.last().longitude, 1e-4)
    }
}

/** B15: a geofenced banner as the user walks into its area, and a publicity icon's banner. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowMovingDevice::class])
class MapBannersTest {
    /**
     * A getter, so each use reads AppHost.backend.state afresh.
     */
    private val state get() = AppHost.backend.state
    private fun json(text: String) = JsonParser.parseString(text).asJsonObject

    /**
     * Gives the banner a square area reaching 0.002 degrees from the point on each side. The
     * device starts outside, walks in, then moves within it, and BannerActivity must be started on
     * the entry only.
     */
    @Test
    fun `a banner opens once as the user walks into its area`() {
        val (lat, lng) = 40.43 to -3.69
        state.banners += json("""{"bannerId":"banner-1","name":"Welcome","locationId":"${BackendState.MADRID}",
            "geoLocation":"[${lat - 0.002},${lng - 0.002}],[${lat - 0.002},${lng + 0.002}],[${lat + 0.002},${lng + 0.002}],[${lat + 0.002},${lng - 0.002}]",
            "bannerlang":[{"image":"android.resource://es.milevik.carsharing/drawable/announcement_icon","lang":"en","closeName":"Got it"}]}""")
        try {
            val (main, _) = RentalHost.mainWithMap()
            // 0.01 degrees north lies outside the square, whose edges are 0.002 away, so nothing
            // may open.
            ShadowMovingDevice.moveTo(lat + 0.01, lng)
            AppHost.settle(1000)
            assertTrue(bannersOpened(main).isEmpty())
            ShadowMovingDevice.moveTo(lat, lng)
            // bannersOpened drains the started activities, so each call sees only those started
            // since the previous call.
            val opened = AppHost.until("the banner opened") { bannersOpened(main).singleOrNull() }
            // 0.001 north is still inside the square, so moving within the area must not open the
            // banner again.
            ShadowMovingDevice.moveTo(lat + 0.001, lng)
            AppHost.settle(1000)
            assertTrue(bannersOpened(main).isEmpty())
            // Robolectric does not launch started activities, so the banner screen is built from
            // the intent the app started.
            val banner = Robolectric.buildActivity(BannerActivity::class.java, opened).setup().get()
            AppHost.show(banner, "b15-banner")
            assertTrue("Got it" in AppHost.visibleTexts())
            AppHost.tap(banner.findViewById(R.id.btn_banner_ok))
            assertTrue(banner.isFinishing)
        } finally {
            state.banners.clear()
        }
    }

    /**
     * Adds a publicity place and its banner to the backend. Tapping the MapPubIcon marker must add
     * PublicityBannerDialog to the map fragment, showing both button names.
     */
    @Test
    fun `a publicity icon on the map opens its banner`() {
        state.pubPlaces += json("""{"id":"pub-1","locationId":"${BackendState.MADRID}","latitude":40.42,"longitude":-3.70,"bannerId":"pub-banner-1",
            "icon":"android.resource://es.milevik.carsharing/drawable/announcement_icon","enabled":true,"createDate":"2024-01-01"}""")
        state.pubBanners += json("""{"id":"pub-banner-1","createDate":"2024-01-01","locationId":"${BackendState.MADRID}","banner":{"image":"",
            "button":{"default":{"name":"See the offer","urlTo":"https://carsharing.example/offer"}},"button2":{"default":{"name":"No, thanks","urlTo":""}}}}""")
        try {
            val (main, map) = RentalHost.mainWithMap()
            map.map.click(awaitMarker(map) { it.tag is MapPubIcon })
            AppHost.until("the publicity banner") {
                map.childFragmentManager.findFragmentByTag("PublicityBannerDialog") is PublicityBannerDialog && AppHost.visibleTexts().containsAll(listOf("See the offer", "No, thanks"))
            }
            AppHost.show(main, "b15-publicity")
            assertTrue(map.childFragmentManager.findFragmentByTag("PublicityBannerDialog") is PublicityBannerDialog)
            assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().containsAll(listOf("See the offer", "No, thanks")))
        } finally {
            // Both lists are cleared even on failure, so later tests see no publicity.
            state.pubPlaces.clear(); state.pubBanners.clear()
        }
    }

    /**
     * generateSequence stops at the first null, so it takes every intent started so far off the
     * shadow's queue and keeps only those for BannerActivity.
     */
    private fun bannersOpened(main: MainActivity) =
        generateSequence { shadowOf(main).nextStartedActivity }.filter { it.component?.className == BannerActivity::class.java.name }.toList()
}

/** Waits (running the main looper) for a marker on the fragment's map that [match]es, and returns it. */
internal fun awaitMarker(map: ZityMapFragment, match: (Marker) -> Boolean): Marker {
    // The deadline is 20 s of wall-clock time. Each round checks the markers before settling, so a
    // marker already present returns at once.
    val end = System.currentTimeMillis() + 20_000
    while (System.currentTimeMillis() < end) {
        map.map.markers.firstOrNull(match)?.let { return it }
        AppHost.settle(100)
    }
    // The failure message lists every marker's tag as seen at the deadline.
    throw AssertionError("no such marker in ${map.map.markers.map { it.tag }}")
}

/** A finger's drag of [bar]'s thumb from the bar's middle to its window's right edge: down, moves, up, sent to its window. */
private fun dragToEnd(bar: SeekBar) {
    // Checked first, because the touches below only act on a bar that is shown and enabled.
    assertTrue("the slider is not shown or not enabled", bar.isShown && bar.isEnabled)
    // Asks the parents to scroll the whole bar into view immediately, so the visible rect read
    // next is its place on screen.
    bar.requestRectangleOnScreen(Rect(0, 0, bar.width, bar.height), true)
    AppHost.settle()
    val seen = Rect().also { assertTrue("the slider is outside its window", bar.getGlobalVisibleRect(it)) }
    val root = bar.rootView
    // Touches go to the root view at the bar's visible centre. x runs from there to the window's
    // right edge, which lies past the bar's end when the bar is inset.
    val y = seen.exactCenterY()
    val t = SystemClock.uptimeMillis()
    root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, seen.exactCenterX(), y, 0))
    (1..10).forEach { root.dispatchTouchEvent(MotionEvent.obtain(t, t + it * 20L, MotionEvent.ACTION_MOVE, seen.exactCenterX() + it * (root.width - 1 - seen.exactCenterX()) / 10, y, 0)) }
    // The up event at the last x, 220 ms after the down, ends the gesture so the bar finishes
    // tracking there.
    root.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, root.width - 1f, y, 0))
    AppHost.settle()
}

/** The texts that [view] shows, in layout order. */
private fun shownTexts(view: View): List<String> = when {
    // A view that is not shown, including one under a hidden parent, contributes nothing, and
    // neither do its children.
    !view.isShown -> emptyList()
    // Children are visited in index order, depth first.
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    // Blank texts are dropped, so the compared lists hold only visible words.
    view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
    else -> emptyList()
}

/** The carousel's card of the car with [plate]. */
private fun card(main: MainActivity, plate: String): VehicleInfoView {
    // Depth-first search for the vehicle_license_plate text equal to the plate. The first match
    // wins, so if two cards share a plate, the earlier card is returned.
    fun find(v: View): View? = if (v is TextView && v.id == R.id.vehicle_license_plate && v.text.toString() == plate) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    // Throws AssertionError when no card shows the plate; callers inside until wrap the call in
    // runCatching so polling continues.
    var view = find(main.findViewById(R.id.map_carousel)) ?: throw AssertionError("no card of $plate in ${AppHost.visibleTexts()}")
    // Climbs from the plate's text to the VehicleInfoView that holds it; a parent that is not a
    // View would make the cast throw.
    while (view !is VehicleInfoView) view = view.parent as View
    return view
}

/** The device of ShadowDeviceLocation, asked from a context or an activity, which also sends the position updates the app asked for as it moves ([moveTo]). */
@Implements(LocationServices::class)
class ShadowMovingDevice {
    /**
     * Shadow methods must be static, hence the companion with JvmStatic; every proxy the shadow
     * hands out shares the same listeners.
     */
    companion object {
        /**
         * Callbacks the app registered through requestLocationUpdates and has not yet removed.
         */
        private val listeners = mutableListOf<LocationCallback>()

        /**
         * Changes the shared device location first, then sends each callback one LocationResult
         * holding a copy of the new location.
         */
        fun moveTo(latitude: Double, longitude: Double) {
            ShadowDeviceLocation.location.apply { this.latitude = latitude; this.longitude = longitude }
            // Iterates over a copy, so a callback that removes itself during the update does not
            // disturb the loop.
            listeners.toList().forEach { it.onLocationResult(LocationResult.create(listOf(Location(ShadowDeviceLocation.location)))) }
        }

        /**
         * The Activity overload delegates to the Context one, so both return the same kind of
         * proxy.
         */
        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(activity: Activity): FusedLocationProviderClient = getFusedLocationProviderClient(activity as Context)

        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient {
            // The client from ShadowDeviceLocation answers every call except requests for and
            // removals of updates.
            val device = ShadowDeviceLocation.getFusedLocationProviderClient(context)
            // A dynamic proxy over FusedLocationProviderClient. Requests add each LocationCallback
            // argument to listeners and removals drop them, both returning an already completed
            // Task; any other method is invoked on device with its arguments.
            return Proxy.newProxyInstance(FusedLocationProviderClient::class.java.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { _, method, args ->
                when (method.name) {
                    "requestLocationUpdates" -> Tasks.forResult<Void>(null).also { args.orEmpty().filterIsInstance<LocationCallback>().forEach { listeners += it } }
                    "removeLocationUpdates" -> Tasks.forResult<Void>(null).also { listeners.removeAll(args.orEmpty().filterIsInstance<LocationCallback>()) }
                    else -> method.invoke(device, *(args ?: emptyArray()))
                }
            } as FusedLocationProviderClient
        }
    }
}
