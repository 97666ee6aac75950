package es.milevik.carsharing.map

import androidx.lifecycle.lifecycleScope
import es.milevik.carsharing.R
import es.milevik.carsharing.common.managers.MapManager
import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.common.managers.VehicleManager
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.base.BaseMapFragment
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.map.banners.BannerMonitor
import es.milevik.carsharing.map.parking.ParkingDetectedDialog
import es.milevik.carsharing.model.Banner
import es.milevik.carsharing.model.CarouselItem
import es.milevik.carsharing.usecases.map.GetBannersUseCase
import es.milevik.carsharing.usecases.map.GetIncentivesUseCase
import es.milevik.carsharing.usecases.map.GetParkingUseCase
import es.milevik.carsharing.usecases.profile.PublicityUseCases
import kotlinx.coroutines.launch

/**
 * Map screen that reacts to rental state, vehicle updates, banner entry, parking detection and
 * end-of-trip confirmation. isBooking and isInstantRental are internal so other code in the module
 * can set them; they only mute the unavailable-vehicle popup.
 */
class ZityMapFragment : BaseMapFragment(), RentalManager.RentalObserver, ChangeBusinessProfileDialog.Listener, BannerMonitor.Observer, ParkingDetectedDialog.Listener, EndOfTripConfirmationDialog.Listener {
    internal var isBooking = false
    internal var isInstantRental = false

    /**
     * Set once the banners screen has been opened from a banner entry; nothing in this class
     * resets it to false.
     */
    private var hasShowedBannerActivity = false

    /** Añadimos los marcadores que se ven en el mapa */
    private suspend fun getPublicity(marketId: String) {
        Logger.d("ZityMapFragment_flow", "fun getPublicity")

        // Each loader sets loading on and clears it on both the Success and Error branches, so a
        // failed request never leaves the spinner showing.
        setLoading(true)
        when (val publicityResult = PublicityUseCases().getMapIconsAndTripDetails(LocationId(marketId))) {
            is Result.Success -> {
                val responseData = publicityResult.data

                // Only enabled entries are stored and drawn; disabled ones are dropped here and
                // never reach the local storage or the map.
                val activePubList = responseData.pubPlaces.filter { it.enabled }
                val activeTripList = responseData.tripBanners.filter { it.enabled }

                // Both lists are saved before the markers are drawn, so the stored lists match
                // what the map shows.
                localStorageManager.setIconPubList(activePubList)

                localStorageManager.setTripDetailsBanners(activeTripList)

                MapManager.addPublicityMarkers(map, activePubList)
                setLoading(false)
            }
            is Result.Error -> {
                val errorId = publicityResult.errorMessageResId
                val socketErrorDescription = publicityResult.socketErrorDescription
                setLoading(false)
                Logger.e("ZityMapFragment_flow", "Error @ getPublicity. Cause: $socketErrorDescription")

            }
        }
    }

    /** Conseguir la lista de parkings y añadir los marcadores */
    private suspend fun getParkingList(marketId: String) {
        Logger.d("ZityMapFragment_flow", "fun getParkingList")
        setLoading(true)

        when(val parkingListResult = GetParkingUseCase().getParkingList(marketId)) {
            is Result.Success -> {
                val responseData = parkingListResult.data

                MapManager.addParkingMarkers(map, responseData)
                setLoading(false)
            }
            is Result.Error -> {
                val errorId = parkingListResult.errorMessageResId
                val socketErrorDescription = parkingListResult.socketErrorDescription
                setLoading(false)
            }
        }
    }

    private suspend fun getIncentivesZones(marketId: String){
        Logger.d("ZityMapFragment_flow", "fun getIncentives")
        setLoading(true)

        when(val incentivesListResult = GetIncentivesUseCase().getIncentives(marketId)) {
            is Result.Success -> {
                val responseData = incentivesListResult.data
                // The bonus-zone filter picks the drawing: zones when it is on, plain incentive
                // markers when it is off. The choice is made once per load, so changing the filter
                // later needs another load.
                if (MapManager.zityMapFilters.areBonusZonesVisible) {
                    MapManager.addIncentivesZones(map, responseData)
                }else{
                    MapManager.addIncentives(map, responseData)
                }
                setLoading(false)
            }
            is Result.Error -> {
                val errorId = incentivesListResult.errorMessageResId
                val socketErrorDescription = incentivesListResult.socketErrorDescription
                setLoading(false)
            }
        }
    }

    private suspend fun getBanners(marketId: String) {
        Logger.d("ZityMapFragment_flow", "fun getBanners")
        // Collected outside the result branches so an error and an empty success both end with an
        // empty list and skip the monitor below.
        val bannerList = arrayListOf<Banner>()
        setLoading(true)

        when (val getBannersResult = GetBannersUseCase().getBanners(marketId)) {
            is Result.Success -> {
                val responseData = getBannersResult.data
                if (responseData.isNotEmpty()) {
                    bannerList.addAll(responseData)
                }
                setLoading(false)
            }
            is Result.Error -> {
                val errorId = getBannersResult.errorMessageResId
                val socketErrorDescription = getBannersResult.socketErrorDescription
                setLoading(false)
            }
        }

        // The monitor is started only with at least one banner and location permission; without
        // either, no banner entries are reported.
        if (bannerList.isNotEmpty() && hasLocationPermission()) {
            BannerMonitor.setBanners(bannerList)
            BannerMonitor.start(this)
        }
    }

    override fun onBannersEntered(banners: Set<Banner>) {
        Logger.d("ZityMapFragment_flow", "fun onBannersEntered")
        hasShowedBannerActivity = true
        Navigator.goToBanners(this@ZityMapFragment, banners)
    }

    override fun onVehicleListUpdated(vehicles: List<CarouselItem>) {
        // During an active rental the vehicle list is ignored, so the map keeps its rental view.
        if (RentalManager.isRentalActive) return

        // An empty list falls back to market markers, stops the vehicle spinner and shows an
        // error, without passing the empty list to the base class.
        if (vehicles.isEmpty()) {
            MapManager.addMarketMarkers(map)
            setLoadingVehicles(false)
            showErrorPopup(R.string.MAP_ERROR_NO_VEHICLES)
            return
        }

        super.onVehicleListUpdated(vehicles)
    }

    override fun onVehicleUnavailable(vehicle: CarouselItem) {
        super.onVehicleUnavailable(vehicle)
        // The rental check runs whenever the selected car changes state, even when the popup below
        // is suppressed.
        if (VehicleManager.selectedVehicle?.carToken == vehicle.carToken) {
            lifecycleScope.launch { checkRentalExists(doNotReselectVehicle = false) }
        }
        // The popup is shown only when the user is just browsing: no active rental, no booking and
        // no instant rental in progress.
        if (VehicleManager.selectedVehicle?.carToken == vehicle.carToken
            && RentalManager.isRentalActive.not()
            && isBooking.not()
            && isInstantRental.not()
        ) {
            showErrorPopup(R.string.VEHICLE_NOT_AVAILABLE)
        }
    }

    override fun onVehicleUpdated(vehicle: CarouselItem) {
        super.onVehicleUpdated(vehicle)
        if (VehicleManager.selectedVehicle?.carToken == vehicle.carToken) {
            lifecycleScope.launch {
                checkRentalExists(doNotReselectVehicle = false)
            }
        }
    }


}
