package es.milevik.carsharing.map

import android.view.View
import androidx.lifecycle.lifecycleScope
import es.milevik.carsharing.common.managers.MapManager
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.common.managers.VehicleManager
import es.milevik.carsharing.common.ui.base.BaseMapFragment
import es.milevik.carsharing.common.ui.widget.CarouselView
import es.milevik.carsharing.common.ui.widget.RentalView
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.model.EndTripParkingData
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.map.banners.BannerMonitor
import es.milevik.carsharing.map.parking.ParkingDetectedDialog
import es.milevik.carsharing.model.CarouselItem
import es.milevik.carsharing.usecases.profile.ListUnpaidTripsUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ZityMapFragment : BaseMapFragment(), RentalManager.RentalObserver,
    ChangeBusinessProfileDialog.Listener, BannerMonitor.Observer,
    ParkingDetectedDialog.Listener, EndOfTripConfirmationDialog.Listener {

    // region LIFECYCLE
    private var isShowingMarketsView = false
    private var marketInitialised = false
    // endregion

    /**
     * Mostramos las marcas fuera del alcance del mercado.
     *
     */
    private suspend fun showNoLocationZityService() = onMapIsLoaded {
        showMarketsView(true)
    }

    /**
     * Este método forza actualizar el menú
     */
    internal suspend fun checkUnpaidTrips(): Boolean {
        var hasUnpaidTrips = false
        // The fee flag is read before the network call, so it reflects the stored customer at the
        // moment the check starts.
        val feeProcessed = localStorageManager.getCustomer().feeProcessed
        when (val result = ListUnpaidTripsUseCase().getUnpaidTrips()) {
            is Result.Success -> {
                // An empty list counts as no debt. The activity menu is rebuilt only after a
                // successful response.
                hasUnpaidTrips = result.data.isNotEmpty()
                (activity as? MainActivity)?.apply { addMenuItems() }
            }
            is Result.Error -> {
                // On an error, hasUnpaidTrips stays false and the menu is not refreshed. The debt
                // alert then depends only on login state and feeProcessed.
                Logger.e("ZityMapFragment", "Error while checking for unpaid trips. Msg: ${getString(result.errorMessageResId)}")
            }
        }

        if (isUserLoggedIn()) {
            // If the user is logged in and no unpaid trips were found, the alert is hidden only
            // when the customer's feeProcessed flag is true. A null flag throws here, so
            // feeProcessed must be set for every logged-in customer.
            if(!hasUnpaidTrips && feeProcessed!!){
                binding.debtAlert.visibility = View.GONE
            } else {
                binding.debtAlert.visibility = View.VISIBLE
            }
        } else {
            binding.debtAlert.visibility = View.GONE
        }

        return hasUnpaidTrips
    }

    override suspend fun resumeObservers() {
        super.resumeObservers()

        // With no connection, the market is not initialised. A logged-in user still gets the
        // resume action once the map loads, and the early return skips the market setup below.
        if(!isConnectivityAvailable()) {
            if (isUserLoggedIn()) {
                onMapIsLoaded(
                        resumeObserversAction(this)
                )
            }
            return
        }

        // The market is set up again on resume only if it was initialised before or the current
        // location is inside a Zity market. Otherwise the map is left as it is.
        if (marketInitialised || MarketManager.isZityLocation()) {
            initializeMarket(MarketManager.getSelectedMarketOrDefault())
        }
    }

    override fun checkSessionStatus() {
        super.checkSessionStatus()
        lifecycleScope.launch {
            onMapIsLoaded(checkSessionStatusAction(this@ZityMapFragment))
        }
    }

    // region LISTENERS
    internal val onRentalOptionsViewClickListener = RentalOptionsViewClickListener(this)
    private val onCarouselCardClickListener: CarouselView.OnCarouselCardClickListener = CarouselCardClickListener(this)
    // endregion
    override fun initViews() {
        super.initViews()
        binding.mapRental.setOnRentalViewClickListener(getOnRentalViewClickListener())
        binding.mapRentalOptions.setOnRentalOptionsViewClickListener(onRentalOptionsViewClickListener)
    }

    override fun getOnCarouselCardClickListener(): CarouselView.OnCarouselCardClickListener {
        return onCarouselCardClickListener
    }

    // region UNPAID
    internal fun showUnpaidTripsDialog() {
        Logger.d("ZityMapFragment_flow", "fun checkUnpaidTrips")
        UnpaidTripDialog.showInstance(binding.root.context, UnpaidTripsDialogClickListener())
    }
    // endregion

    // region RENTAL
    override fun getOnRentalViewClickListener(): RentalView.OnRentalViewClickListener {
        return onRentalViewClickListener
    }

    /**
     * Comprobamos el aparcamiento y devolvemos el resultado a afterCheck.
     */
    private fun checkInParking(afterCheck: (hasParking: Boolean, endTripParkingData: EndTripParkingData?, showModal: Boolean) -> Unit): Job {
        return lifecycleScope.launch {
            checkInParkingAction(afterCheck, this@ZityMapFragment)
        }
    }

    /**
     * Mostramos la información del viaje.
     */
    private fun showRental(onActionEnd: () -> Unit = {}) {
        Logger.d("ZityMapFragment_flow", "fun showRental")
        with(binding.mapRental) {
            // If the panel is already visible, the callback runs at once, so onActionEnd always
            // fires exactly once whether or not an animation runs.
            if (visibility == View.VISIBLE) {
                onActionEnd.invoke()
            } else {
                show {
                    onActionEnd.invoke()
                }
            }
        }
    }

    /**
     * Ocultamos la información del viaje.
     */
    private fun hideRental(onActionEnd: () -> Unit = {}) {
        Logger.d("ZityMapFragment_flow", "fun hideRental")
        with(binding.mapRental) {
            // This mirrors showRental: the callback runs directly when the panel is already
            // hidden.
            if (visibility == View.VISIBLE) {
                hide {
                    onActionEnd.invoke()
                }
            } else {
                onActionEnd.invoke()
            }
        }
    }
    // endregion

    /**
     * Mostramos la vista de mercados.
     */
    private fun showMarketsView(
            showWithZoom: Boolean
    ) {
        val map = getMap()

        Logger.d("ZityMapFragment_flow", "fun showMarketsView");

        // Vehicle updates are stopped first so that no vehicle refresh redraws the map while the
        // markets view is being set up.
        VehicleManager.stopObservingVehicles()

        startObservingZoomChanges()
        isShowingMarketsView = true
        // Clearing the selection together with the carousel and rental panel leaves no vehicle
        // state visible behind the markets view.
        VehicleManager.setSelectedVehicle(null)
        updateFilterIconState(false)
        updateCallIconState(false)

        setLoading(false)
        hideCarousel()

        hideRental()

        // The map-dependent drawing waits for the map to load. The synchronous UI resets above
        // take effect immediately, before that drawing happens.
        lifecycleScope.launch {
            onMapIsLoaded(showMarketsViewAction(this@ZityMapFragment, showWithZoom, map))
        }

        setLoadingVehicles(false)
    }

    /**
     * Mostramos la vista de los vehículos.
     */
    override fun showVehiclesView(
            vehicles: List<CarouselItem>,
            mustShowCarousel: Boolean,
            mustCenterVehicle: Boolean,
            isUpdating: Boolean,
            refreshAll: Boolean
    ) {
        startObservingZoomChanges()
        // Both views call startObservingZoomChanges, and this flag records which of the two is
        // currently shown.
        isShowingMarketsView = false

        // Removing routes if there were any
        MapManager.removeRoute(getMap())
        // The rental panel is hidden before the parent draws the vehicles, so the trip panel and
        // the vehicle carousel are not shown together.
        hideRental()

        super.showVehiclesView(vehicles, mustShowCarousel, mustCenterVehicle, isUpdating, refreshAll)
    }

}
