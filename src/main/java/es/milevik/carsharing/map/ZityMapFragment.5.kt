package es.milevik.carsharing.map

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.managers.MapManager
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.common.managers.VehicleManager
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.base.BaseMapFragment
import es.milevik.carsharing.common.ui.widget.VehicleInfoView
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.local.InMemoryCache
import es.milevik.carsharing.databinding.MapFragmentBinding
import es.milevik.carsharing.map.banners.BannerMonitor
import es.milevik.carsharing.map.parking.ParkingDetectedDialog
import es.milevik.carsharing.model.Rental
import es.milevik.carsharing.model.hasValidProviderName
import es.milevik.carsharing.model.isActive
import kotlinx.coroutines.launch

class ZityMapFragment : BaseMapFragment(), RentalManager.RentalObserver,
    ChangeBusinessProfileDialog.Listener, BannerMonitor.Observer,
    ParkingDetectedDialog.Listener, EndOfTripConfirmationDialog.Listener {

    var isBooking = false

    /** Indicates whether we are instantly renting a car after user authentication */
    private var isInstantRental = false

    /** True if user is coming from damages screen */
    private var isComingFromDamages: Boolean = false

    private var carBooked: Boolean = false

    /** True while a rental close is being forced, so no rating screen is shown when it closes */
    private var isRentalCloseForced: Boolean = false

    /**
     * Indicates whether we are coming from auth screen, to (if needed) proceed to renting/booking
     */
    private var isComingFromAuth: Boolean = false

    companion object {
        fun newInstance(showConfirmPopup: Boolean = false): ZityMapFragment {
            Logger.d("ZityMapFragment_flow", "fun newInstance")
            val args = Bundle().apply {
                putBoolean("showConfirmPopup", showConfirmPopup)
            }
            return ZityMapFragment().apply {
                arguments = args
            }
        }
    }

    private fun showMapFiltersErrorDialog() {
        Logger.d("ZityMapFragment_flow", "fun showMapFilterErrorDialog")
        DialogFactory.showPopupDialog(
            childFragmentManager,
            getString(R.string.MAP_FILTER_NO_RESULTS_TITLE),
            getString(R.string.MAP_FILTER_NO_RESULTS_MESSAGE),
            onPositiveClick = {
                showMapFilters()
            }
        )
    }

    private suspend fun startObservingRental(
        shouldForceRentalCloseOnFail: Boolean = false,
        forceGetRental: Boolean = false
    ) {
        Logger.d("ZityMapFragment_flow", "fun startObservingRental")
        // User is not logged, so he can't perform any rental action
        if (!isUserLoggedIn()) {
            startObservingVehicles()
            return
        }
        // Forcing the fetch selects the rental even when returning from damages or auth; otherwise
        // those returns skip selection so their own flow below runs.
        val shouldSelectRental = if (forceGetRental) {
            true
        } else {
            !isComingFromDamages && !isComingFromAuth
        }

        var rental = RentalManager.startObservingRental(shouldSelectRental, this)
        // A stale inactive rental must not be shown, so every copy (selected vehicle, manager
        // state and stored rental) is cleared before deciding what to display.
        if (rental != null && !rental.isActive()) {
            // The rental is no longer active, so clear it
            VehicleManager.selectedVehicle = null
            RentalManager.currentRental = null
            Injector.localStorageManager.rental = null
            rental = null
        }
        // Returning from damages resumes activation before any other branch, even if the rental
        // was just cleared as inactive.
        if (isComingFromDamages) {
            activateRental()
        } else if (isComingFromAuth) {
            val selectedVehicle = VehicleManager.selectedVehicle
            if (selectedVehicle != null) {
                // Instant rental takes priority over booking when both flags are set after
                // authentication.
                if (isInstantRental) {
                    onCarouselCardClickListener.onRentVehicleClick(selectedVehicle)
                } else if (isBooking) {
                    onCarouselCardClickListener.onBookVehicleClick(selectedVehicle)
                }
            }
        } else if (rental != null) {
            showRentalView(rental)
        } else if (shouldForceRentalCloseOnFail && shouldSelectRental) {
            // No rental came back, but if the manager still considers one active, force its closing
            if (connectivityMonitor.isConnectivityAvailable && RentalManager.isRentalActive) {
                Logger.d("ZityMapFragment_flow", "forcing rental close")
                // Set before forcing the close so onRentalClosed skips the rating screen for this
                // close.
                isRentalCloseForced = true
                RentalManager.forceCloseRental()
                startObservingVehicles()
            } else {
                if (connectivityMonitor.isConnectivityAvailable) {
                    startObservingVehicles()
                } else {
                    setLoading(false)
                }
            }
        } else {
            startObservingVehicles()
        }
    }

    private suspend fun checkRentalExists(doNotReselectVehicle: Boolean) {
        if (!isUserLoggedIn()) {
            startObservingVehicles()
            return
        }

        // A missing current market throws here, falling back to the customer's default location
        // and then to the default market.
        val currentLocationId = try {
            MarketManager.getCurrentMarket()!!.id
        } catch (e: Exception) {
            localStorageManager.customer.defaultLocation
                ?: MarketManager.getCurrentMarketOrDefault().id
        }
        // Reset on every check; only a booked rental whose car token matches the selected vehicle
        // sets it back to true.
        carBooked = false

        RentalManager.checkRentalStatus(
            this,
            currentLocationId,
            onRentalNotExists = { vehicles ->
                applyBusinessProfileLogic()
                lifecycleScope.launch {
                    checkRentalExistsVehicles(
                        vehicles,
                        doNotReselectVehicle
                    )
                }
            },
            onRentalBooked = { rental ->
                applyBusinessProfileLogic()
                showRentalView(rental)
                if (rental.vehicle.carToken == VehicleManager.selectedVehicle?.carToken) {
                    carBooked = true
                }
            },
            onRentalFailed = { errorMessage ->
                Logger.e("ZityMapFragment", "Error while checking if rental exists. Msg: ${getString(errorMessage)}")
            }
        )
    }

    private fun applyBusinessProfileLogic() {
        // The cached flag makes this run once per process, no matter how many times rental status
        // is checked.
        if (!InMemoryCache.checkedBusinessProfileLogic) {
            InMemoryCache.checkedBusinessProfileLogic = true
            // The profile is only chosen when there is no current rental, so an ongoing rental
            // keeps the profile it started with.
            if (RentalManager.currentRental == null) {
                localStorageManager.apply {
                    // The business profile is used only when a business payment method exists and
                    // its charge frequency is exactly "MONTHLY".
                    usingBusinessProfile = customer.businessProfilePaymentMethod != null
                            && customer.businessProfile?.chargeFrequency == "MONTHLY"
                }
                initChangeProfile()
            }
        }
    }

    /**
     * Starts listening to rental status. Returns the current rental, if there is one
     */
    private suspend fun checkRentalStatus(): Rental? {
        Logger.d("ZityMapFragment_flow", "fun checkRentalStatus")
        // Observation starts only for a logged-in user whose selected vehicle has a valid provider
        // name; otherwise null is returned without observing.
        return if (isUserLoggedIn() && hasValidProviderName(VehicleManager.selectedVehicle?.vehicle)) {
            RentalManager.startObservingRental(true, this)
        } else null
    }

    //region RentalObserver implementation

    override fun onStartObservingRental() {
        Logger.d("ZityMapFragment_flow", "fun onStartObservingRental")
        setLoading(true)
    }

    override fun onRentalIdle(rental: Rental, shouldHideLoading: Boolean) {
        Logger.d("ZityMapFragment_flow", "fun onRentalIdle")
        // Observer callbacks can arrive after the fragment is destroyed, when no UI may be shown.
        if (isDestroyed) return
        rental.vehicle.model
        if (isInstantRental) {
            // Cleared first so a repeated idle callback does not rerun the fees, tutorial and
            // damages chain.
            isInstantRental = false
            showFeesPopup {
                showVehicleTutorialIfNeeded(rental.vehicle.model) {
                    showDamagesScreen(force = false) {
                        activateRental()
                    }
                }
            }
        } else {
            isBooking = false
            showRentalView(rental, shouldHideLoading)
        }
    }

    override fun onRentalStarted(rental: Rental, shouldHideLoading: Boolean) {
        Logger.d("ZityMapFragment_flow", "fun onRentalStarted")
        // Any route drawn towards the vehicle is removed once the rental has started.
        MapManager.removeRoute(map)
        showRentalView(rental, shouldHideLoading)
        (binding as MapFragmentBinding).mapRental.rentalMode = VehicleInfoView.Mode.StandBy
    }

    override fun onRentalParkedOff(rental: Rental) {
        Logger.d("ZityMapFragment_flow", "fun onRentalParkedOff")
        showRentalView(rental)
    }

    override fun onRentalParkedOn(rental: Rental) {
        Logger.d("ZityMapFragment_flow", "fun onRentalParkedOn")
        showRentalView(rental)
    }

    override fun onRentalCancelled(rental: Rental) {
        Logger.d("ZityMapFragment_flow", "fun onRentalCancelled")
        hideRental {
            // The hide callback may run after destruction, so connectivity is only rechecked while
            // the fragment lives.
            if (!isDestroyed) {
                checkConnectivityAndContinue()
            }
        }
        hideAdditionalFeesView()
        startObservingVehicles()
    }

    override fun onRentalClosed(rental: Rental) {
        Logger.d("ZityMapFragment_flow", "fun onRentalClosed")
        hideRental()
        startObservingVehicles()
        // Rating needs an attached context and is skipped for closes forced by this fragment.
        if (!isRentalCloseForced && context != null) {
            Navigator.goToRatingForResult(this, rental)
        }
        // Reset after every close so only the single forced close is exempt from rating.
        isRentalCloseForced = false
        hideAdditionalFeesView()
    }

    override fun onRentalExpired(rental: Rental) {
        Logger.d("ZityMapFragment_flow", "fun onRentalExpired")
        // Vehicles are observed only after the rental view has finished hiding.
        hideRental {
            startObservingVehicles()
        }
        // Unlike cancel and close, expiry hides the fees view without its callback.
        hideAdditionalFeesViewIgnoreCallback()
    }

    override fun onRentalUpdated(rental: Rental) {
        Logger.d("ZityMapFragment_flow", "fun onRentalUpdated")
        checkConnectivityAndContinue()
    }
    //endregion
}
