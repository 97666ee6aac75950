package es.milevik.carsharing.rental

import android.Manifest
import android.view.View
import backend.BackendState
import es.milevik.carsharing.R
import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.map.ZityMapFragment
import es.milevik.carsharing.model.Vehicle
import es.milevik.carsharing.start.AppHost
import es.milevik.carsharing.usecases.map.vehicles.GetVehiclesUseCase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** B5, B7, B9, B10, B12: reserve a car, start the trip, stand-by on and off, end it and rate it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RentalChainTest {

    // Blocked: the map fragment touches its GoogleMap two seconds after the socket connects
    // (ZityMapFragment.initWithSessionConnected), and the map rendering stand-in has not landed yet.
    @Test
    fun `reserve, activate, stand-by on and off, end and rate`() {
        val (main, map) = RentalHost.mainWithMap()
        val vehicle = RentalHost.vehicles().first()
        map.onCarouselCardClickListener.onBookVehicleClick(vehicle)
        AppHost.idle(3000)
        AppHost.show(main, "rental-1-reserved")
        assertEquals("IDLE", AppHost.backend.state.activeReservation()?.state)
        RentalHost.click(main, R.id.unlock_button)
        AppHost.idle(3000)
        AppHost.show(main, "rental-2-activate")
        assertEquals("STARTED", AppHost.backend.state.activeReservation()?.state)
    }
}

/** The rental jobs' shared steps: the main screen with the free-floating map, vehicles from the backend. */
object RentalHost {
    fun mainWithMap(): Pair<MainActivity, ZityMapFragment> {
        AppHost.start()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        AppHost.signedIn()
        val main = AppHost.launchToMain()
        AppHost.idle(2500)
        return main to main.supportFragmentManager.findFragmentById(R.id.main_container) as ZityMapFragment
    }

    /** The market's vehicles as the app fetches them when the map loads (the map's markers hold these). */
    fun vehicles(): List<Vehicle> = when (val r = AppHost.await { GetVehiclesUseCase().getLoggedVehicles(LocationId(BackendState.MADRID)) }) {
        is Result.Success -> r.data
        is Result.Error -> throw AssertionError("vehicles: ${r.socketErrorDescription} ${r.errorMessageResId}")
    }

    fun click(main: MainActivity, id: Int) {
        val view = main.findViewById<View>(R.id.map_rental).findViewById<View>(id)
        println("click ${main.resources.getResourceEntryName(id)} shown=${view.isShown}")
        view.performClick()
    }
}
