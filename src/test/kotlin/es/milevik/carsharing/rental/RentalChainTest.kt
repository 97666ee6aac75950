/*
 * Runs a whole rental against the in-process backend. RentalChainTest reserves and starts the
 * first vehicle, turns stand-by on and off, ends the trip through the confirmation dialog and
 * rates it five stars. RentalHost holds the steps the rental tests share. mainWithMap grants
 * location and Bluetooth permissions and waits for the map. reserveAndStart moves the device onto
 * the car and walks through reserve, fees, tutorial and damage check. held seeds a reservation
 * before the app launches. Each step polls both the backend's reservation and the rental card's
 * texts, because the app updates them asynchronously.
 */
package es.milevik.carsharing.rental

import android.Manifest
import android.app.Activity
import androidx.test.platform.app.InstrumentationRegistry
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import backend.BackendState
import backend.Reservation
import java.util.Date
import es.milevik.carsharing.R
import es.milevik.carsharing.damages.DamagesActivity
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.map.ZityMapFragment
import es.milevik.carsharing.map.awaitMarker
import es.milevik.carsharing.common.ui.widget.VehicleInfoView
import es.milevik.carsharing.model.CarouselItem
import es.milevik.carsharing.model.Vehicle
import es.milevik.carsharing.start.AppHost
import es.milevik.carsharing.start.ShadowDeviceLocation
import es.milevik.carsharing.usecases.map.vehicles.GetVehiclesUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.widget.RatingBar
import android.widget.TextView
import es.milevik.carsharing.rating.RatingActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import es.milevik.carsharing.map.tutorial.vehicle.VehicleTutorialDialog
import org.robolectric.annotation.GraphicsMode

/** B5, B7, B9, B10, B12: reserve a car from the map, start the trip, stand-by on and off, end it after the confirmation, rate it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDeviceLocation::class])
class RentalChainTest {

    @Test
    fun `reserve a car, start, stand by, end and rate the trip`() {
        val (main, map) = RentalHost.mainWithMap()
        RentalHost.reserveAndStart(main, map, RentalHost.vehicles().first())
        // The longer 40_000 timeout covers the start, which must show up both as STARTED at the
        // backend and as the driving header.
        AppHost.until("the trip started", 40_000) {
            AppHost.backend.state.activeReservation()?.state == "STARTED" && RentalHost.text(main, R.id.rental_view_header).startsWith(main.getString(R.string.VEHICLE_SELECTED_CARD_DRIVING))
        }
        AppHost.show(main, "rental-2-activate")
        // This is the Reservation object the backend itself holds, so later reads of parkOn and
        // state see the backend's changes to it.
        val reservation = AppHost.backend.state.activeReservation()!!
        assertEquals("STARTED", reservation.state)

        // The same button toggles: it goes into stand-by, where its text becomes continue trip,
        // and then back out.
        RentalHost.click(main, R.id.standby_button)
        AppHost.until("the stand-by", 40_000) { reservation.parkOn && RentalHost.text(main, R.id.standby_button) == main.getString(R.string.STANDBY_CONTINUE_TRIP) }
        AppHost.show(main, "rental-3-standby")
        assertEquals(true, reservation.parkOn)
        assertEquals(main.getString(R.string.STANDBY_CONTINUE_TRIP), RentalHost.text(main, R.id.standby_button))
        assertTrue(RentalHost.text(main, R.id.rental_view_header).startsWith(main.getString(R.string.VEHICLE_SELECTED_CARD_STATE_STANDBY)))
        RentalHost.click(main, R.id.standby_button)
        AppHost.until("the trip again", 40_000) { !reservation.parkOn && RentalHost.text(main, R.id.rental_view_header).startsWith(main.getString(R.string.VEHICLE_SELECTED_CARD_DRIVING)) }
        assertEquals(false, reservation.parkOn)
        assertTrue(RentalHost.text(main, R.id.rental_view_header).startsWith(main.getString(R.string.VEHICLE_SELECTED_CARD_DRIVING)))

        RentalHost.click(main, R.id.finish_button)
        // The end confirmation is a plain Dialog, so it is found through ShadowDialog's latest
        // dialog and not by a fragment tag.
        AppHost.until("the end's confirmation") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.filter_finish_button)?.isShown == true }
        AppHost.show(main, "rental-4-end-confirmation")
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.filter_finish_button))
        // awaitNextActivity gives the intent the app started, and Robolectric builds and sets up
        // the rating activity from it, because started activities are not launched on their own
        // here.
        val rating = Robolectric.buildActivity(RatingActivity::class.java, AppHost.awaitNextActivity(main, 40_000)).setup().get()
        // By the time the rating opens, the backend has closed the trip.
        assertEquals("CLOSED", reservation.state)
        AppHost.show(rating, "rental-5-rating")
        assertTrue(reservation.car.licensePlate in AppHost.visibleTexts())
        // x = width - 1 is the rightmost pixel inside the bar, which gives the top rating.
        rating.findViewById<RatingBar>(R.id.rb_rating_stars).let { RentalHost.touch(it, x = it.width - 1f) } // the fifth star
        AppHost.field(rating.getString(R.string.damage_comments_title).uppercase()).setText("A clean car")
        AppHost.tap(rating.findViewById(R.id.btn_rating_send))
        // The backend stores the rating as the string 5, and the activity finishes after sending.
        AppHost.until("the rating sent") { reservation.rating == "5" && rating.isFinishing }
        assertEquals("5", reservation.rating)
        assertTrue(rating.isFinishing)
        // Once the trip has ended, the map's rental card is hidden.
        assertEquals(View.GONE, main.findViewById<View>(R.id.map_rental).visibility)
    }
}

/** The rental jobs' shared steps: the main screen with the free-floating map, vehicles from the backend. */
object RentalHost {
    /**
     * The device is made ready and located, and the permissions granted, before sign-in and
     * launch, so the map can load with the device's location.
     */
    fun mainWithMap(): Pair<MainActivity, ZityMapFragment> {
        AppHost.start()
        AppHost.deviceReady()
        AppHost.locatedDevice()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        AppHost.signedIn()
        val main = AppHost.launchToMain()
        // Accepts the map fragment when it has markers or when RentalManager already has a current
        // rental. runCatching yields false while the map is not ready, so the wait keeps polling.
        val map = AppHost.until("the map's cars, or the rental") {
            (main.supportFragmentManager.findFragmentById(R.id.main_container) as? ZityMapFragment)
                ?.takeIf { runCatching { it.map.markers.isNotEmpty() }.getOrDefault(false) || es.milevik.carsharing.common.managers.RentalManager.currentRental != null }
        }
        return main to map
    }

    /** The market's vehicles as the app fetches them when the map loads (the map's markers hold these). */
    fun vehicles(): List<Vehicle> = when (val r = AppHost.await { GetVehiclesUseCase().getLoggedVehicles(LocationId(BackendState.MADRID)) }) {
        is Result.Success -> r.data
        is Result.Error -> throw AssertionError("vehicles: ${r.socketErrorDescription} ${r.errorMessageResId}")
    }

    /** B5 then B7 from the vehicle's card, standing by it: reserve, then start with the fees accepted, the tutorial and the damage check. */
    fun reserveAndStart(main: MainActivity, map: ZityMapFragment, vehicle: Vehicle) {
        // Moves the shadowed device location onto the car, so the app finds the customer standing
        // beside it.
        ShadowDeviceLocation.location.apply { latitude = vehicle.latitude; longitude = vehicle.longitude }
        tapCard(main, map, vehicle, R.id.book_button)
        // IDLE is the backend's state for a reserved trip that has not started, and the unlock
        // button shows once the rental card has switched to that reservation.
        AppHost.until("the reserved car's card", 40_000) {
            AppHost.backend.state.activeReservation()?.state == "IDLE" && main.findViewById<View>(R.id.map_rental).findViewById<View>(R.id.unlock_button).isShown
        }
        AppHost.show(main, "rental-1-reserved")
        assertEquals("IDLE", AppHost.backend.state.activeReservation()?.state)
        click(main, R.id.unlock_button)
        // B7's fees: the fee's text with the link to its terms.
        AppHost.until("the fees to accept") { "Read the Terms and conditions of Protection Plus" in AppHost.visibleTexts() }
        AppHost.clickText("Accept")
        AppHost.until("the car's tutorial") { ShadowDialog.getShownDialogs().any { it is VehicleTutorialDialog } }
        // Taps next up to eight times, only while it is on screen, with a 500 settle after each so
        // the next page can appear.
        repeat(8) { if ("Car tutorial next step" in AppHost.visibleTexts()) AppHost.clickText("Car tutorial next step").also { AppHost.settle(500) } }
        AppHost.clickText("Finish tutorial text")
        // Closes any tutorial dialog still showing by its close icon.
        ShadowDialog.getShownDialogs().filterIsInstance<VehicleTutorialDialog>().filter { it.isShowing }.forEach { AppHost.tap(it.findViewById(R.id.close_icon)) }
        checkDamages(main)
    }

    /** The damage check the app opens before activating: nothing new to report, back to the map. */
    fun checkDamages(main: MainActivity) {
        // The damage check is started as an activity, and the wait returns its intent once it is
        // recorded.
        val intent = AppHost.until("the damage check") { shadowOf(main).nextStartedActivity }
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        // Main is paused and stopped by hand, as it would be under a new activity, because the
        // damages activity is built on its own and not launched on top of main.
        instrumentation.callActivityOnPause(main)
        instrumentation.callActivityOnStop(main)
        val damages = Robolectric.buildActivity(DamagesActivity::class.java, intent).setup().get()
        AppHost.settle(1500)
        AppHost.show(damages, "rental-damages")
        AppHost.tap(damages.findViewById(R.id.btn_damages_send))
        AppHost.until("the damage check closed") { damages.isFinishing }
        assertEquals(true, damages.isFinishing)
        // Hands back RESULT_CANCELED with no data, then restarts, starts and resumes main in the
        // lifecycle's order.
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null)
        instrumentation.callActivityOnRestart(main)
        instrumentation.callActivityOnStart(main)
        instrumentation.callActivityOnResume(main)
        // onPostResume is protected on Activity, so it is called through reflection to finish the
        // resume.
        Activity::class.java.getDeclaredMethod("onPostResume").apply { isAccessible = true }.invoke(main)
    }

    /** A reservation the backend holds for the test customer before the app starts (made before this start of the app). */
    fun held(state: String, expiresInMillis: Long = 15 * 60_000L, parked: Boolean = false): Reservation = synchronized(AppHost.backend.state) {
        // Takes the first available Madrid car whose parkId presence matches parked, so a parked
        // reservation gets a car at a park and any other gets a car outside one.
        val car = AppHost.backend.state.cars.first { it.available && it.market.id == BackendState.MADRID && (it.parkId != null) == parked }
        // Marks the car unavailable, so a second call picks a different car.
        car.available = false
        // The date passed is now plus expiresInMillis, 15 minutes by default (900,000 ms), and a
        // STARTED reservation also gets an activation time of now.
        Reservation(BackendState.newCode(), car, BackendState.CUSTOMER_CODE, null, Date(System.currentTimeMillis() + expiresInMillis))
            .apply { this.state = state; if (state == "STARTED") activated = Date() }
            .also { AppHost.backend.state.reservations[it.code] = it }
    }

    /**
     * Looks only inside the rental card, so the same id in another view is not matched.
     */
    fun text(main: MainActivity, id: Int): String = main.findViewById<View>(R.id.map_rental).findViewById<TextView>(id).text.toString()

    fun click(main: MainActivity, id: Int) {
        AppHost.tap(main.findViewById<View>(R.id.map_rental).findViewById(id))
    }

    /** Taps the map's marker of [vehicle] (the map stand-in's tap), then the button [id] of its card in the carousel. */
    fun tapCard(main: MainActivity, map: ZityMapFragment, vehicle: Vehicle, id: Int) {
        // awaitMarker waits for the marker whose car token matches the vehicle, and clicking it
        // brings up the vehicle's card in the carousel.
        map.map.click(awaitMarker(map) { (it.tag as? CarouselItem)?.carToken == vehicle.carToken })
        // Waits until the card with this plate has the button shown, then taps it.
        AppHost.tap(AppHost.until("the car's card") { card(main.findViewById(R.id.map_carousel), vehicle.licensePlate)?.findViewById<View>(id)?.takeIf { it.isShown } })
    }

    /**
     * A depth-first search that returns the first VehicleInfoView whose plate text equals plate,
     * or null. A VehicleInfoView with another plate is still searched inside, because it is a
     * ViewGroup.
     */
    private fun card(v: View, plate: String): VehicleInfoView? = when {
        v is VehicleInfoView && v.findViewById<TextView>(R.id.vehicle_license_plate)?.text?.toString() == plate -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { card(v.getChildAt(it), plate) }
        else -> null
    }

    /** A finger's tap on the shown, enabled [view] at ([x], [y]) in it: down, then up. */
    fun touch(view: View, x: Float = view.width / 2f, y: Float = view.height / 2f) {
        // Fails with the view's class name instead of sending a touch that would be ignored.
        assertTrue("${view.javaClass.simpleName} is not shown or not enabled", view.isShown && view.isEnabled)
        val t = SystemClock.uptimeMillis()
        // A down at t and an up 50 ms later at the same point make a short press, with no meta
        // keys.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        AppHost.settle()
    }
}
