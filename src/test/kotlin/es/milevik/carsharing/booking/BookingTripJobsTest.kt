/*
 * Holds the shared helpers for the station trip tests and two test classes: a station search run
 * with the device located, and the booking's steps from start to payment card. The helpers set up
 * the host backend directly, with POSTs carrying the app's stored token. They drive the app by
 * building each activity from the intent its parent started, idling the main looper, and handing
 * results back through the parent's shadow. Backend maps are read straight from the host to check
 * what the app sent. A test must sign in, through stationsMain or stationsFromDrawer, before any
 * helper sends the token.
 */
package es.milevik.carsharing.booking

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.view.MotionEvent
import android.widget.RatingBar
import com.google.android.material.slider.Slider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import es.milevik.carsharing.R
import es.milevik.carsharing.booking.ncv.NCVEndReservationChecklistActivity
import es.milevik.carsharing.booking.ncv.NCVEndReservationRequestFinishActivity
import es.milevik.carsharing.booking.ncv.NCVFuelReportActivity
import es.milevik.carsharing.booking.ncv.NCVStartReservationActivity
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.managers.MapManager
import es.milevik.carsharing.common.managers.VehicleManager
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.widget.MainMenuHeaderView
import es.milevik.carsharing.customersupport.GlideFAQActivity
import es.milevik.carsharing.customersupport.GlideFAQActivityDetails
import es.milevik.carsharing.damages.glide.GlideDamageReportActivity
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.glide.model.GlideAddress
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.map.GlideMapFragment
import es.milevik.carsharing.map.ZityMapFragment
import es.milevik.carsharing.map.whenwhere.AddressPickerActivity
import es.milevik.carsharing.map.whenwhere.TimePickerActivity
import es.milevik.carsharing.model.Parking
import es.milevik.carsharing.model.Vehicle
import es.milevik.carsharing.start.AppHost
import es.milevik.carsharing.start.ShadowDeviceLocation
import es.milevik.carsharing.usecases.booking.BookingActionsUseCase
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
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
import java.util.Date

/** A call of the customer's other device to the backend; returns the answer's body. */
internal fun call(path: String, body: String = "{}"): String {
    // Always a POST, even for reads such as a booking's key. The token is the app's stored one, so
    // this only works after sign-in, and the default body {} serves paths that take no input.
    val request = Request.Builder().url("${AppHost.backend.baseUrl}$path")
        .header("Authorization", "Bearer ${Injector.localStorageManager.token}")
        .post(body.toRequestBody("application/json".toMediaType())).build()
    // use closes the response, and a missing body fails through !!.
    return OkHttpClient().newCall(request).execute().use { it.body!!.string() }
}

/** Books [vehicleId] from now on for two hours (started at the backend when [started]); returns the booking's id. */
internal fun seedBooking(vehicleId: String, started: Boolean = false): String {
    // Starts 60 000 ms from now and ends 7 200 000 ms, two hours, after that.
    val start = Date(System.currentTimeMillis() + 60_000L)
    val answer = call("api/v2/bookings", """{"vehicle":{"id":"$vehicleId"},"start":{"date":"${iso(start)}"},"end":{"date":"${iso(Date(start.time + 7_200_000L))}"}}""")
    val id = JsonParser.parseString(answer).asJsonObject.get("id").asString
    // The start is sent to the backend's v3 path before the app ever loads the booking, so the app
    // finds it in progress.
    if (started) call("api/v3/bookings/$id/start")
    return id
}

/**
 * getValue throws when the id is not held, which fails the test with the id named.
 */
internal fun backendBooking(id: String): JsonObject = AppHost.backend.state.glide.bookings.getValue(id)

/** The booking's details screen, opened as the list opens it. */
internal fun details(main: MainActivity, id: String): BookingDetailsActivity {
    // Fetched through the app's own use case, so the details screen gets the same model the list
    // passes. The cast fails on an error result, and !! fails on a missing booking.
    val booking = AppHost.await { BookingActionsUseCase().getBooking(id) } as Result.Success<GlideBooking?>
    Navigator.goToBookingDetails(main, booking.data!!, null, fromBookingList = true)
    return open(BookingDetailsActivity::class.java, AppHost.awaitNextActivity(main))
}

internal fun <T : Activity> open(cls: Class<T>, intent: Intent): T {
    // The intent must target cls, so a wrong next screen fails here with both names rather than
    // later.
    assertEquals(cls.name, intent.component?.className)
    return Robolectric.buildActivity(cls, intent).setup().get().also { AppHost.idle(800) }
}

/** Hands [child]'s result back to [parent], which started it with [request]. */
internal fun returnTo(parent: Activity, request: Intent, child: Activity) {
    // The child must have finished itself, so its result is final. The shadow's code and intent
    // are what its setResult stored.
    assertTrue("${child.javaClass.simpleName} did not finish", child.isFinishing)
    shadowOf(parent).receiveResult(request, shadowOf(child).resultCode, shadowOf(child).resultIntent)
    // Idles 800 ms so the parent's work on the result runs before the caller goes on.
    AppHost.idle(800)
}

internal fun click(activity: Activity, id: Int) {
    AppHost.tap(activity.findViewById(id))
    // Each click idles 800 ms afterwards, so a screen's short follow-up work has run. Longer waits
    // use until.
    AppHost.idle(800)
}

/** A user's touch on [slider]'s track at [fraction] of its length: down and up there. */
internal fun slide(slider: Slider, fraction: Float) {
    assertTrue("the slider is not shown or not enabled", slider.isShown && slider.isEnabled)
    // x skips the track's side padding. With a width of 1000, a padding of 50 and a fraction of
    // 0.6, x = 50 + 0.6 * 900 = 590, which is 60 % along the track; the fuel tests expect that to
    // read back as 60.
    val x = slider.trackSidePadding + fraction * (slider.width - 2 * slider.trackSidePadding)
    listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
        // Down and up at the same point, both at half the height and time 0, make a tap on the
        // track rather than a drag.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, slider.height / 2f, 0))
    }
    AppHost.idle()
}

/** Pumps the main looper until [done] holds (a Bluetooth attempt times out after 15 s before the API is called). */
internal fun until(done: () -> Boolean) {
    // The 40 s limit is well over the 15 s Bluetooth attempt, so the API fallback has time to
    // land. On expiry the loop just returns, and the caller's assertion fails.
    val end = System.currentTimeMillis() + 40_000
    while (!done() && System.currentTimeMillis() < end) AppHost.idle(200)
}

/** The booking's inspection at its start or its end, passed: its result handed back to [details]. */
internal fun inspectionPassed(details: BookingDetailsActivity, start: Boolean) {
    // The details screen started the inspection, but it is not run. Its intent is answered with
    // RESULT_OK and the isStartBooking extra, which tells details which inspection ended.
    val inspection = AppHost.awaitNextActivity(details)
    shadowOf(details).receiveResult(inspection, Activity.RESULT_OK, Intent().putExtra("isStartBooking", start))
}

/** C6's end for a connected car: the trip finished, the end inspection passed, the vehicle's status check open. */
internal fun finishToStatus(details: BookingDetailsActivity): VehicleStatusActivity {
    click(details, R.id.finishReservationButton)
    inspectionPassed(details, start = false)
    // Idles again after the inspection's result, so details has started the status check before
    // its intent is read.
    AppHost.idle(800)
    // settle(3500) moves the looper's clock, so the status check's delayed work has played out
    // before it is used.
    return open(VehicleStatusActivity::class.java, AppHost.awaitNextActivity(details)).also { AppHost.settle(3500) }
}

/**
 * Opens the inspection of the started booking [id] from its details and walks it to its damages list (cleanliness
 * rated, the four sides photographed); returns the details, the inspection's request and the inspection.
 */
internal fun inspectionAtDamages(main: MainActivity, id: String): Triple<BookingDetailsActivity, Intent, GlideDamageReportActivity> {
    // Camera and storage are granted up front, so the sides screen can take its photos without a
    // permission prompt.
    shadowOf(main.application).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    val details = details(main, id)
    click(details, R.id.completeReportButton)
    val reportRequest = AppHost.awaitNextActivity(details)
    val report = open(GlideDamageReportActivity::class.java, reportRequest)
    // An inside rating of 2 is under 3, which is why the comments field below is filled before
    // continuing.
    report.findViewById<RatingBar>(R.id.rb_rating_inside_cleaning).rating = 2f
    report.findViewById<RatingBar>(R.id.rb_rating_outside_cleaning).rating = 5f
    AppHost.field("COMMENTS").setText("Crumbs on the seats") // a rating under 3 asks for a comment
    AppHost.show(report, "C7-cleanliness")
    click(report, R.id.continueButton)
    click(report, R.id.continueButton) // the photos to take
    // Tapped only when the layout has the button; findViewById returns null otherwise.
    report.findViewById<View>(R.id.understoodButton)?.let { click(report, R.id.understoodButton) }
    val cameraRequest = AppHost.awaitNextActivity(report)
    val camera = open(es.milevik.carsharing.damages.glide.GlideDamageVehicleSidesActivity::class.java, cameraRequest)
    // Four shutter taps, one per side; C7 expects four files at the backend afterwards.
    repeat(4) { click(camera, R.id.btn_camera) }
    returnTo(report, cameraRequest, camera)
    AppHost.show(report, "C7-photos")
    // The last continue leaves the report at its damages list, where each caller chooses what to
    // declare.
    click(report, R.id.continueButton)
    return Triple(details, reportRequest, report)
}

/**
 * The station map as a user reaches it from the drawer: the free-floating map shows its cars around the device (Madrid)
 * and selects one, then the drawer's switch offers the services and the station bookings are chosen.
 */
internal fun stationsFromDrawer(): MainActivity {
    AppHost.start()
    // The device is located before sign-in, so the free-floating map opens around it.
    AppHost.locatedDevice()
    AppHost.signedIn()
    val main = AppHost.launchToMain()
    AppHost.until("the free-floating map's selected car") {
        (main.supportFragmentManager.findFragmentById(R.id.main_container) as? ZityMapFragment)?.let { runCatching { MapManager.selectedVehicleMarker in it.map.markers }.getOrNull() }
    }
    AppHost.openDrawer(main)
    // The switch sits in the drawer's header view, so the drawer is opened first.
    AppHost.tap(main.findViewById<MainMenuHeaderView>(R.id.main_menu_header_view).findViewById(R.id.switch_service))
    // until hands back the select button once it is shown, and that same view is what gets tapped.
    AppHost.tap(AppHost.until("the services") { main.findViewById<View>(R.id.services_pager)?.findViewById<View>(R.id.select_button)?.takeIf { it.isShown } })
    // Waits for both the station map fragment and the member's company, which are loaded
    // separately after the switch.
    AppHost.until("the station map with the member's company") {
        main.supportFragmentManager.findFragmentById(R.id.main_container) is GlideMapFragment && Injector.localStorageManager.selectedGlideCompany != null
    }
    return main
}

/** Station bookings on the way (job C1): the station search from the drawer, with the device in Madrid. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDeviceLocation::class])
// a class (a JVM) of its own: its LocationServices shadow takes another Robolectric sandbox, and two sandboxes in one JVM with native graphics can crash it
class BookingStationSearchTest {

    /** Searches [text] in the where line's address picker and takes [address] from its list, back to the map. */
    private fun searchAddress(main: MainActivity, text: String, address: String, city: String) {
        click(main, R.id.where_text_view)
        val pickerRequest = AppHost.awaitNextActivity(main)
        val picker = open(AddressPickerActivity::class.java, pickerRequest)
        // The search field is found by the search bar's title upper-cased; the geocoder answers
        // the typed text.
        AppHost.field(picker.getString(R.string.GL_SEARCH_BAR_TITLE).uppercase()).setText(text)
        AppHost.until("the geocoder's address") { address in AppHost.visibleTexts() }
        AppHost.show(picker, "C1-address-$city")
        AppHost.clickText(address)
        // The picker must have set RESULT_OK and put the searched city in its extraAddress parcel
        // before it is handed back.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(city, shadowOf(picker).resultIntent.getParcelableExtra<GlideAddress>("extraAddress")?.city)
        returnTo(main, pickerRequest, picker)
    }

    /** What the markers on [main]'s station map stand for. */
    private fun markerTags(main: MainActivity) =
        (main.supportFragmentManager.findFragmentById(R.id.main_container) as GlideMapFragment).map.markers.map { it.tag }

    /** The ids of the station markers on [main]'s station map. */
    private fun stationMarkers(main: MainActivity) = markerTags(main).mapNotNull { (it as? Parking)?.id }.toSet()

    @Test
    fun `C1 the station search takes an address found by the geocoder and the chosen dates`() {
        val main = stationsFromDrawer()
        // The where line reads its placeholder before any search.
        assertTrue(AppHost.visibleTexts().toString(), main.getString(R.string.GL_MAP_SEARCH_BAR_WHERE) in AppHost.visibleTexts())
        searchAddress(main, "Station street", "1 Station street, Madrid", "Madrid")
        // The search in Spain loads the company's stations: drawn on the map and held by the app.
        val stations = setOf("glide-park-es-1", "glide-park-es-2")
        // The marker set must equal both ids exactly, not just contain them.
        AppHost.until("the stations' markers") { stationMarkers(main) == stations }
        AppHost.show(main, "C1-stations")
        assertEquals(stations, stationMarkers(main))
        // VehicleManager holds the same two stations that the map draws.
        assertEquals(stations, VehicleManager.getGlideParkings().map { it.id }.toSet())

        click(main, R.id.when_text_view)
        val timeRequest = AppHost.awaitNextActivity(main)
        val time = open(TimePickerActivity::class.java, timeRequest)
        click(time, R.id.btn_validate) // to the end date
        AppHost.show(time, "C1-dates")
        // The second validate confirms both dates and finishes the picker with its result.
        click(time, R.id.btn_validate)
        val result = shadowOf(time).resultIntent
        // The dates come back as Date extras. Their millisecond gap divided by 3 600 000 gives
        // hours, and the tolerance of 0.02 h allows 72 s.
        val hours = ((result.getSerializableExtra("endDate") as Date).time - (result.getSerializableExtra("startDate") as Date).time) / 3_600_000.0
        assertEquals(1.0, hours, 0.02)
        returnTo(main, timeRequest, time)
        // The station map draws no pin of the free-floating car that its map had selected.
        val tags = markerTags(main)
        // Only a Vehicle tag with isGlide false fails; station markers and other tags pass.
        assertTrue(tags.toString(), tags.none { (it as? Vehicle)?.isGlide == false })

        // The filters: electric cars with 6 seats; the station's cars all have 5.
        click(main, R.id.filter_button)
        AppHost.clickText(main.getString(R.string.ELECTRIC))
        AppHost.clickText(main.getString(R.string.filter_seat_6))
        AppHost.clickText(main.getString(R.string.ACCEPT))
        // Six seats, with every station car at five, leaves no result, so the wait watches for the
        // no-results message.
        AppHost.until("no car found") { main.getString(R.string.GL_NO_RESULTS_MESSAGE) in AppHost.visibleTexts() }
        AppHost.show(main, "C1-filtered")
        // The filters' clear button says what it does; cleared and accepted, the station's cars show again.
        click(main, R.id.filter_button)
        AppHost.clickText(main.getString(R.string.map_filter_remove))
        AppHost.clickText(main.getString(R.string.ACCEPT))
        // Cleared filters bring the station's cars back; the car's name is matched by substring.
        AppHost.until("the station's cars") { AppHost.visibleTexts().any { it.contains("Clio") } }
        AppHost.show(main, "C1-filters-removed")
        // A station car's card has no per-minute fares.
        assertFalse(AppHost.visibleTexts().toString(), main.getString(R.string.EUR_PER_MINUTE) in AppHost.visibleTexts())
        // Nor the free-floating flat rates.
        assertFalse(AppHost.visibleTexts().toString(), main.getString(R.string.vehicle_card_flat_rates) in AppHost.visibleTexts())
    }

    @Test
    fun `C1 a station search in Paris switches to France's company and lists Paris's cars`() {
        val main = stationsFromDrawer()
        try {
            searchAddress(main, "Station street, Paris", "1 Station street, Paris", "Paris")
            // The company switch follows the picker's result asynchronously, so it is waited on
            // before the cars.
            AppHost.until("France's company") { Injector.localStorageManager.selectedGlideCompany?.companyId == "glide-company-fr" }
            AppHost.until("Paris's cars") { AppHost.visibleTexts().any { it.contains("FR-") } }
            AppHost.show(main, "C1-paris")
            assertEquals("glide-company-fr", Injector.localStorageManager.selectedGlideCompany?.companyId)
            assertEquals(setOf("glide-park-fr-1", "glide-park-fr-2"), stationMarkers(main))
            // No Spanish plate is left on screen after the switch.
            assertFalse(AppHost.visibleTexts().toString(), AppHost.visibleTexts().any { it.contains("ES-") })
        } finally {
            AppHost.backend.state.glide.activate("profile-es") // the search made France's profile the member's active one
        }
    }
}

/** Station bookings on the way (jobs C5-C11): start, lock, end, rate, help and payment card. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BookingTripJobsTest {

    @Test
    fun `C5 a booked car with a key is started, inspected and its start fuel read`() {
        val main = stationsMain()
        val id = seedBooking("glide-vehicle-es-1-2")
        val details = details(main, id)
        // Starting a car with a key opens the start screen for a result.
        click(details, R.id.startButton)
        val startRequest = AppHost.awaitNextActivity(details)
        val start = open(NCVStartReservationActivity::class.java, startRequest)
        AppHost.show(start, "C5-start")
        click(start, R.id.button_got_key)
        // The backend marks the booking in progress when the key is confirmed, before the start
        // screen's result is handed back.
        assertEquals("IN_PROGRESS", backendBooking(id).get("status").asString)
        returnTo(details, startRequest, start)
        // The start inspection (C7) opens; once done, the fuel report follows for a car with a key.
        val inspection = AppHost.awaitNextActivity(details)
        assertEquals(GlideDamageReportActivity::class.java.name, inspection.component?.className)
        // The inspection is answered rather than run; C7 runs it.
        shadowOf(details).receiveResult(inspection, Activity.RESULT_OK, Intent().putExtra("isStartBooking", true))
        AppHost.idle(800)
        val fuel = open(NCVFuelReportActivity::class.java, AppHost.awaitNextActivity(details))
        // The mileage field is found by its exact label, not upper-cased as other labels here.
        AppHost.field(fuel.getString(R.string.GL_NCV_FUEL_REPORT_TEXT_2)).setText("1200")
        slide(fuel.findViewById(R.id.autonomySlider), 0.6f)
        AppHost.show(fuel, "C5-fuel")
        click(fuel, R.id.save_button)
        val report = backendBooking(id).getAsJsonObject("carSharingInfo").getAsJsonObject("inputAtStartForMember")
        // The typed 1200 and the slider at 0.6 arrive as 1200 km and 60 %.
        assertEquals(listOf(1200, 60), listOf(report.get("mileageInKm").asInt, report.get("autonomyInPercentage").asInt))
        // The key tutorial is opened directly with an intent built from details, not reached by a
        // tap.
        val tutorial = open(VehicleKeyTutorialActivity::class.java, Intent(details, VehicleKeyTutorialActivity::class.java))
        AppHost.show(tutorial, "C5-key-tutorial")
        assertTrue(tutorial.supportFragmentManager.fragments.isNotEmpty())
    }

    @Test
    fun `C8 ending a booking after the checklist asks the backend to complete it`() {
        val main = stationsMain()
        val id = seedBooking("glide-vehicle-es-2-2", started = true)
        // The starting data is set at the backend first, 1200 km and 70 %; the end fuel report
        // shows that 70 as its start level.
        call("api/v2/bookings/$id/update-starting-data", """{"mileageInKm":1200,"autonomyInPercentage":70}""")
        val details = details(main, id)
        click(details, R.id.finishReservationButton)
        val inspection = AppHost.awaitNextActivity(details)
        assertEquals(GlideDamageReportActivity::class.java.name, inspection.component?.className)
        // isStartBooking false marks this as the end inspection, after which the fuel report
        // follows.
        shadowOf(details).receiveResult(inspection, Activity.RESULT_OK, Intent().putExtra("isStartBooking", false))
        AppHost.idle(800)
        val fuelRequest = AppHost.awaitNextActivity(details)
        val fuel = open(NCVFuelReportActivity::class.java, fuelRequest)
        AppHost.show(fuel, "C8-fuel-start-level")
        assertEquals("70 %", fuel.findViewById<TextView>(R.id.autonomyValue).text.toString())
        AppHost.field(fuel.getString(R.string.GL_NCV_FUEL_REPORT_TEXT_2)).setText("1300")
        // The slider at 0.4 along the track reads 40 %.
        slide(fuel.findViewById(R.id.autonomySlider), 0.4f)
        click(fuel, R.id.save_button)
        returnTo(details, fuelRequest, fuel)
        val checklistRequest = AppHost.awaitNextActivity(details)
        val checklist = open(NCVEndReservationChecklistActivity::class.java, checklistRequest)
        AppHost.show(checklist, "C8-checklist")
        click(checklist, R.id.button_confirm)
        returnTo(details, checklistRequest, checklist)
        val finish = open(NCVEndReservationRequestFinishActivity::class.java, AppHost.awaitNextActivity(details))
        AppHost.show(finish, "C8-finish")
        click(finish, R.id.button_done)
        // A car with a key ends at REQUESTED_TO_COMPLETE, not COMPLETED, with its end values
        // stored apart from its start values.
        assertEquals("REQUESTED_TO_COMPLETE", backendBooking(id).get("status").asString)
        val end = backendBooking(id).getAsJsonObject("endAutonomyAndMileage")
        assertEquals(listOf(1300, 40), listOf(end.get("mileageInKm").asInt, end.get("autonomyInPercentage").asInt))
    }

    @Test
    fun `C9 a finished booking is rated with stars and a comment`() {
        val main = stationsMain()
        val id = seedBooking("glide-vehicle-es-1-1", started = true)
        // The booking is finished at the backend first, so the rating screen opens for a booking
        // already done.
        call("api/v2/bookings/$id/finish")
        Navigator.goToBookingComplete(main, id)
        val rate = open(BookingCompleteActivity::class.java, AppHost.awaitNextActivity(main))
        // Both checks run before any rating: send stays disabled and the comment hidden until
        // stars are given.
        assertFalse("Send is enabled before a rating", rate.findViewById<View>(R.id.btn_send).isEnabled)
        assertFalse("the comment is shown before a rating", rate.findViewById<View>(R.id.comment_input_layout).isShown)
        rate.findViewById<RatingBar>(R.id.rating_bar).rating = 4f
        rate.findViewById<EditText>(R.id.comment_edit_text).setText("Clean car")
        AppHost.show(rate, "C9-rate")
        click(rate, R.id.btn_send)
        AppHost.show(rate, "C9-sent")
        // The stored score is checked as text, so the rating and the comment match by substring.
        val score = AppHost.backend.state.glide.scores.getValue(id).toString()
        assertTrue(score, score.contains("4") && score.contains("Clean car"))
    }

    @Test
    fun `C11 help opens a FAQ section and one of its answers`() {
        val main = stationsMain()
        // The help screen opens inside main, so its section is clicked among main's texts.
        MainNavigator.goToGlideCustomerService()
        AppHost.idle()
        AppHost.show(main, "C11-support")
        AppHost.clickText(main.getString(R.string.GL_SUPPORT_SECTION_1))
        val faq = open(GlideFAQActivity::class.java, AppHost.awaitNextActivity(main))
        AppHost.show(faq, "C11-faq")
        AppHost.clickText(faq.getString(R.string.GL_SUPPORT_TITLE_1_1))
        val answer = open(GlideFAQActivityDetails::class.java, AppHost.awaitNextActivity(faq))
        AppHost.show(answer, "C11-answer")
        assertTrue(AppHost.visibleTexts().contains(answer.getString(R.string.GL_SUPPORT_CONTENT_1_1)))
    }

    @Test
    fun `C6 a connected car is unlocked, after its Bluetooth box does not answer through the API, then locked and finished from its status check`() {
        val main = stationsMain()
        // This class adds no box shadow, so the Bluetooth link gets no answer and the unlock falls
        // back to the API after the attempt times out.
        val id = seedBooking("glide-vehicle-es-2-1")
        val details = details(main, id)
        click(details, R.id.startButton)
        assertEquals("IN_PROGRESS", backendBooking(id).get("status").asString)
        AppHost.show(details, "C6-started")
        click(details, R.id.unlockVehicleButton)
        val vehicle = AppHost.backend.state.glide.vehicleState("glide-vehicle-es-2-1")
        // until's 40 s covers the 15 s Bluetooth timeout before the API's OPEN lands.
        until { vehicle.get("centralLockLastCommand")?.asString == "OPEN" }
        assertEquals("OPEN", vehicle.get("centralLockLastCommand")?.asString)
        inspectionPassed(details, start = true)
        // The immobiliser is released once the start inspection has been handed back; the API sets
        // it here.
        until { vehicle.get("vehicleImmobilizerState")?.asString == "UNLOCKED" }
        val status = finishToStatus(details)
        AppHost.show(status, "C6-status")
        click(status, R.id.btn_lock_and_finish)
        until { backendBooking(id).get("status").asString == "COMPLETED" }
        assertEquals("COMPLETED", backendBooking(id).get("status").asString)
        // CLOSED shows that the lock also went through the API.
        assertEquals("CLOSED", vehicle.get("centralLockLastCommand").asString)
    }

    @Test
    fun `C7 the start inspection rates the cleanliness, photographs the four sides and is sent with its photos`() {
        val main = stationsMain()
        // A French car, already started at the backend, so the inspection run is the start one.
        val id = seedBooking("glide-vehicle-fr-1-2", started = true)
        val (details, reportRequest, report) = inspectionAtDamages(main, id)
        AppHost.show(report, "C7-damages")
        click(report, R.id.nothingToDeclareButton)
        // The report finishes itself after it is sent with its photos.
        until { report.isFinishing }
        assertTrue(backendBooking(id).get("startDamageReportCompleted").asBoolean)
        // Four files, one per photographed side. The count includes every file the backend holds.
        assertEquals(4, AppHost.backend.state.glide.files.size)
        returnTo(details, reportRequest, report)
        // After the start inspection, the next screen is the fuel report.
        assertEquals(NCVFuelReportActivity::class.java.name, AppHost.awaitNextActivity(details).component?.className)
    }

    @Test
    fun `C10 the payment screen shows the member's card, which the member deletes`() {
        val main = stationsMain()
        MainNavigator.goToMyPayments()
        // The card's last digits mark it on screen once the payment screen has loaded it.
        AppHost.until("the member's card") { AppHost.visibleTexts().any { it.contains("4242") } }
        AppHost.show(main, "C10-payment")
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().any { it.contains("4242") })
        click(main, R.id.delete_card)
        // Confirms in the delete dialog; the delete is sent in the background, so the backend's
        // card is then waited on.
        AppHost.clickText(main.getString(R.string.GL_PAYMENT_DELETEPAYMENT_BUTTON))
        AppHost.until("the card deleted at the backend") { AppHost.backend.state.glide.creditCard == null }
        assertNull(AppHost.backend.state.glide.creditCard)
    }
}
