package es.milevik.carsharing.map

import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.managers.MapManager
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.common.managers.VehicleManager
import es.milevik.carsharing.common.ui.base.BaseMapFragment
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.data.network.socket.model.MapPubIcon
import es.milevik.carsharing.data.successOr
import es.milevik.carsharing.map.banners.BannerMonitor
import es.milevik.carsharing.map.parking.ParkingDetectedDialog
import es.milevik.carsharing.model.Incentive
import es.milevik.carsharing.model.Rental
import es.milevik.carsharing.model.Zone
import es.milevik.carsharing.model.isStarted
import es.milevik.carsharing.usecases.map.GetPricingPlanUseCase
import es.milevik.carsharing.usecases.map.GetZonesUseCase
import kotlinx.coroutines.launch

class ZityMapFragment : BaseMapFragment(),
    RentalManager.RentalObserver,
    ChangeBusinessProfileDialog.Listener,
    BannerMonitor.Observer,
    ParkingDetectedDialog.Listener,
    EndOfTripConfirmationDialog.Listener {

    private var isShowingMarketsView = false

    /**
     * Once the markets view is showing, a pub icon tap reopens the markets view instead of an info
     * window.
     */
    private val onMapPubIconSelected: (MapPubIcon) -> Unit = { mapPubIcon ->
        if (!isShowingMarketsView) {
            showPubInfoWindow(mapPubIcon)
        } else {
            showMarketsView(true)
        }
    }

    private fun showRentalView(rental: Rental, shouldHideLoading: Boolean) {
        Logger.d("ZityMapFragment_flow", "fun showRentalView")
        // Zoom-driven market and vehicle switching is turned off during a rental so zoom changes
        // do not swap the map content.
        stopObservingZoomChanges()
        binding.mapRental.updateState()
        drawRoute(rental)
        updateFilterIconState(show = false)
        updateCallIconState(show = true)
        val selectedVehicle = rental.vehicle
        // The loading flag is the inverse of shouldHideLoading.
        setLoading(!shouldHideLoading)
        hideCarousel {
            // A started rental follows the vehicle with no selected marker. Otherwise the view
            // centers on the vehicle or its parking.
            showRental(onActionEnd = {
                if (isStarted(rental)) {
                    MapManager.removeSelectedMarker(map)
                    centerVehicle(vehicle = selectedVehicle)
                } else {
                    centerVehicleOrParking(vehicle = selectedVehicle)
                }
            })
        }
    }

    override fun showErrorPopup(message: String, onPositiveButtonClick: () -> Unit) {
        val notAllowedZoneErrorMessage: String =
            getString(R.string.NOT_ALLOWED_AREA_RESPONSE)

        // The message is matched against the localized text, so the special popup only applies
        // when the text equals that string resource exactly.
        if (message == notAllowedZoneErrorMessage) {
            val customView: View = LayoutInflater.from(context).inflate(
                R.layout.not_allowed_zone_view_dialog,
                null,
                false
            )
            // This dialog uses custom layout buttons that toggle standby, and the caller's
            // positive action is not run for it.
            showErrorPopup(message, "",
                { finishStandby() },
                { startStandby() },
                customView
            )
        } else {
            showErrorPopup(message, null, onPositiveButtonClick)
        }
    }

    /**
     * Requests incentive details and shows the corresponding popup.
     */
    override fun requestIncentiveDetailsAndShowPopup(incentive: Incentive) {
        setLoading(true)
        // The launched call is the suspending overload taking an observer, not this method again.
        lifecycleScope.launch {
            requestIncentiveDetailsAndShowPopup(
                incentive = incentive,
                observer = this@ZityMapFragment
            )
        }
    }

    override fun startObservingMarkerClicks() {
        super.startObservingMarkerClicks()
        MapManager.setOnMarketClickListener(
            map = map,
            onMarketClickListener = { market ->
                observers.forEach { observer -> observer.onMarketClicked(market) }
                changeMarket(market)
            })

        MapManager.setOnPubIconClickListener(
            map = map,
            onMapPubIconClickListener = { mapPubIcon ->
                observers.forEach {
                    // Each observer is notified in its own coroutine, so a slow observer does not
                    // delay the others or the selection below.
                    lifecycleScope.launch {
                        notifyObserverPubIconClicked(it, mapPubIcon)
                    }
                }
                onMapPubIconSelected(mapPubIcon)
            })

        MapManager.addOnMapClickListeners(map = map,
            onIncentiveClick = { incentive, latLng ->
                MapManager.showIncentiveInfoWindow(map, incentive, latLng)
            },
            onZoneClick = { zone, latLng ->
                MapManager.showFeeZoneInfoWindow(map, zone, latLng)
            }
        )
    }

    override fun startObservingZoomChanges() {
        Logger.d("ZityMapFragment_flow", "fun startObservingZoomChanges")
        with(MapManager) {
            map.setOnMarketsZoomEntered(
                onMarketsZoomEntered = {
                    if (!isShowingMarketsView) {
                        Logger.d("ZityMapFragment", "OnMarketsZoomEntered: showMarketsView")
                        showMarketsView(false)
                    }
                })

            // A switch happens only if a market is visible in the current bounds. A different
            // market triggers changeMarket. The same market reloads only when leaving the markets
            // view.
            map.setOnVehiclesZoomEntered(
                onVehiclesZoomEntered = {
                    MarketManager.getVisibleMarket(map.projection.visibleRegion.latLngBounds)
                        ?.let { visibleMarket ->
                            if (visibleMarket != MarketManager.currentMarket) {
                                Logger.d("ZityMapFragment", "OnVehiclesZoomEntered: changeMarket")
                                changeMarket(visibleMarket)
                            } else if (isShowingMarketsView) {
                                Logger.d("ZityMapFragment", "OnVehiclesZoomEntered: startObservingRental")
                                initializeMarket(visibleMarket)
                                startObservingVehicles()
                            }
                        }
                })
        }
    }

    private fun stopObservingZoomChanges() {
        Logger.d("ZityMapFragment_flow", "fun stopObservingZoomChanges")
        // The listener removal waits until the map has loaded, so calling this early still takes
        // effect.
        lifecycleScope.launch {
            onMapIsLoaded {
                MapManager.stopObservingZoomChanges(map = map)
            }
        }
    }

    override fun getFilteredZonesForVehicleModel(marketId: String) {
        lifecycleScope.launch {
            Logger.d("ZityMapFragment_flow", "fun getZones")
            setLoading(true)
            GetZonesUseCase(
                getZonesApiObservers = setOf(Injector.analyticsObservers.getZonesApiObserver),
                getZonesCarFlowObservers = setOf(Injector.analyticsObservers.getZonesCarFlowObserver)
            ).getZones(marketId)
                .successOr(null)?.let { zones ->

                    MarketManager.currentMarket?.let { market ->
                        setLoading(true)
                        GetPricingPlanUseCase().getPricingWithZone(LocationId(market.id)).apply {
                            when (this) {
                                is Result.Success -> {
                                    // Each fee is attached to the zone with the same zoneId, and
                                    // fees with no matching zone are dropped. If two zones shared
                                    // an id, only the first found would get the fee.
                                    data.endZoneFees?.forEach { endZone ->
                                        zones.find { zone -> zone.zoneId == endZone.zoneId }
                                            ?.apply { endZoneFee = endZone }
                                    }
                                    data.startZoneFees?.forEach { startZone ->
                                        zones.find { zone -> zone.zoneId == startZone.zoneId }
                                            ?.apply { startZoneFee = startZone }
                                    }

                                    addFeeZones(zones)
                                    setLoading(false)
                                }
                                is Result.Error -> {
                                    val fallbackMessage = errorMessageResId?.let {
                                        errorMessageResId
                                    } ?: kotlin.run {
                                        socketErrorDescription
                                    }
                                    addFeeZones(zones)
                                    setLoading(false)
                                }
                            }
                        }
                        // Loading is cleared on every exit path, including no zones loaded and no
                        // current market, so the spinner cannot stay visible.
                        setLoading(false)
                    } ?: setLoading(false)
                } ?: setLoading(false)
        }
    }

    /**
     * Model-restricted zones are kept only when their list contains the selected vehicle's model,
     * upper-cased before matching. A zone with a null or empty list, or no selected vehicle (blank
     * model), is always kept. For example, with model "abc" the zone list must hold "ABC".
     */
    private fun addFeeZones(zones: List<Zone>) {
        val selectedVehicleModel = VehicleManager.selectedVehicle?.vehicle?.model?.uppercase() ?: ""

        // Zones restricted to certain models are only kept when they include the selected vehicle's model
        val filteredZones = zones.filter { zone ->
            val modelList = zone.modelList
            // An empty or null model list means the zone applies to every model. A blank model
            // disables filtering rather than hiding all restricted zones.
            if(!modelList.isNullOrEmpty() && selectedVehicleModel.isNotBlank()) {
                modelList.contains(selectedVehicleModel)
            } else {
                true
            }
        }
        MapManager.addZones(map, filteredZones, isUserLoggedIn)

        // Fee markers are drawn only for logged-in users, while zone shapes are always added and
        // told the login state.
        if (isUserLoggedIn) {
            MapManager.addFeeZoneMarkers(map, filteredZones)
        }
    }

    private fun drawRoute(rental: Rental) {
        Logger.d("ZityMapFragment_flow", "fun drawRoute")
        lifecycleScope.launch {
            MapManager.getAndDrawRoute(map, rental)
        }
    }

    override fun showMapFilters() {
        Logger.d("ZityMapFragment_flow", "fun showMapFilter")
        DialogFactory.showZityMapFilterDialog(childFragmentManager, mapFilterListener)
    }
}
