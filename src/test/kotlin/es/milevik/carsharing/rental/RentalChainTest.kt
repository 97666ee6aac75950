package es.milevik.carsharing.rental

import android.Manifest
import backend.BackendState
import es.milevik.carsharing.R
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.map.ZityMapFragment
import es.milevik.carsharing.model.Vehicle
import es.milevik.carsharing.start.AppHost
import es.milevik.carsharing.start.ShadowDeviceLocation
import es.milevik.carsharing.usecases.map.vehicles.GetVehiclesUseCase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** B5: reserve a car from the map (the trip steps B7, B9, B10, B12 are not covered yet). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDeviceLocation::class])
class RentalChainTest {

    @Test
    fun `reserve a car from the map`() {
        val (main, map) = RentalHost.mainWithMap()
        val vehicle = RentalHost.vehicles().first()
        ShadowDeviceLocation.location.apply { latitude = vehicle.latitude; longitude = vehicle.longitude }
        map.onCarouselCardClickListener.onBookVehicleClick(vehicle)
        AppHost.idle(18000)
        AppHost.show(main, "rental-1-reserved")
        assertEquals("IDLE", AppHost.backend.state.activeReservation()?.state)
    }
}

/** The rental jobs' shared steps: the main screen with the free-floating map, vehicles from the backend. */
object RentalHost {
    fun mainWithMap(): Pair<MainActivity, ZityMapFragment> {
        AppHost.start()
        AppHost.deviceReady()
        AppHost.locatedDevice()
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
}
