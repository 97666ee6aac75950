package es.milevik.carsharing.map

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.lifecycleScope
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.managers.MapManager
import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.common.managers.VehicleManager
import es.milevik.carsharing.common.ui.base.BaseActivity
import es.milevik.carsharing.common.ui.base.BaseMapFragment
import es.milevik.carsharing.common.ui.widget.CarouselView
import es.milevik.carsharing.common.ui.widget.RentalOptionsView
import es.milevik.carsharing.common.ui.widget.RentalView
import es.milevik.carsharing.common.utils.ConnectionUtils
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.network.socket.model.MapPubIcon
import es.milevik.carsharing.map.banners.BannerMonitor
import es.milevik.carsharing.map.cancellation.CancelRentalDialog
import es.milevik.carsharing.map.parking.ParkingDetectedDialog
import es.milevik.carsharing.model.CarouselItem
import es.milevik.carsharing.model.Service
import es.milevik.carsharing.model.Vehicle
import es.milevik.carsharing.usecases.map.GetFlatRateUseCase
import kotlinx.coroutines.launch

class ZityMapFragment :
    BaseMapFragment(),
    RentalManager.RentalObserver,
    ChangeBusinessProfileDialog.Listener,
    BannerMonitor.Observer,
    ParkingDetectedDialog.Listener,
    EndOfTripConfirmationDialog.Listener {
    companion object {
        private const val FLOW_TAG = "ZityMapFragment_flow"
        private const val TAG = "ZityMapFragment"
        private const val TAG_ADD_PAYMENT_METHOD = "tag_add_payment_method"

        /**
         * showConfirmPopup is passed through the arguments Bundle under the key
         * "showConfirmPopup", so it survives the fragment being recreated.
         */
        fun newInstance(showConfirmPopup: Boolean = false): ZityMapFragment {
            Logger.d(FLOW_TAG, "fun newInstance")
            return ZityMapFragment().apply {
                val bundle = Bundle()
                bundle.putBoolean("showConfirmPopup", showConfirmPopup)
                arguments = bundle
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The flat-rate cache is cleared on every start so prices are fetched again, not served
        // stale.
        GetFlatRateUseCase.clearCache()
        // The rental check waits for the session to connect. doNotReselectVehicle = false lets the
        // check pick the vehicle again.
        ConnectionUtils.launchWithSessionConnected(lifecycleScope, Injector.sessionManager) {
            checkRentalExists(doNotReselectVehicle = false)
        }
        showUnder21DialogIfConditionsMet()

        (activity as? BaseActivity)?.refreshInfoBannerStatus()
    }

    private var isComingFromAuth: Boolean = false
    private var isBooking: Boolean = false
    private var isRentalCloseForced: Boolean = false
    private var carBooked: Boolean = false
    private var isComingFromDamages: Boolean = false
    private var isInstantRental: Boolean = false
    private var isShowingMarketsView: Boolean = false
    private var hasShowedBannerActivity = false
    private var marketInitialised: Boolean = false

    override val onCarouselCardClickListener: CarouselView.OnCarouselCardClickListener =
        object : CarouselView.OnCarouselCardClickListener {
            override fun onVehicleAddressClick(vehicle: CarouselItem) {
                Logger.d(FLOW_TAG, "fun onVehicleAddressClick")
            }

            override fun onVehicleModelClick(vehicle: CarouselItem) {
                Logger.d(FLOW_TAG, "fun onVehicleModelClick")
            }
        }

    private val onRentalViewClickListener = object : RentalView.OnRentalViewClickListener {
        override fun onNotifyDamagesClick() {
            Logger.d(FLOW_TAG, "fun onNotifyDamagesClick")
            showDamagesScreen(true)
            setLoading(false)
        }

        override fun onActivateRentalClick() {
            Logger.d(FLOW_TAG, "fun onActivateRentalClick")
            // Activation is a chain of steps, each run from the previous one's callback: distance
            // check, fees popup, vehicle tutorial (if needed), damages screen, then
            // activateRental. With no selected vehicle the click does nothing.
            VehicleManager.selectedVehicle?.let { selectedVehicle ->
                checkUserDistance(selectedVehicle) {
                    showFeesPopup {
                        showVehicleTutorialIfNeeded(selectedVehicle.vehicle.model) {
                            showDamagesScreen(false) {
                                activateRental()
                            }
                        }
                    }
                }
            }
        }

        override fun onCancelRentalClick() {
            Logger.d(FLOW_TAG, "fun onCancelRentalClick")
            CancelRentalDialog.showInstance(requireContext(), onRentalOptionsViewClickListener)
        }

        override fun onStandbyClick(isInStandByMode: Boolean) {
            Logger.d(FLOW_TAG, "fun onStandbyClick")
            setLoading(true)
            // The standby request is inverted from the current mode. The loading indicator is
            // cleared only after the suspend call returns. An exception in setStandbyMode would
            // skip that reset.
            lifecycleScope.launch {
                RentalManager.setStandbyMode(!isInStandByMode)
                setLoading(false)
            }
        }

        override fun onFinishRentalClick() {
            Logger.d(FLOW_TAG, "fun onFinishRentalClick")
            // Ending a trip needs connectivity, so the check comes before the parking lookup. When
            // checkInParking reports skipConfirmation, no confirmation dialog is shown here.
            if (isConnectivityAvailable()) {
                checkInParking { isInParking, parkingData, skipConfirmation ->
                    if (!skipConfirmation) {
                        EndOfTripConfirmationDialog.newInstance(isInParking, parkingData)
                            .show(childFragmentManager, "EndOfTripConfirmationDialog")
                    }
                }
            } else {
                showErrorPopup(R.string.MAP_ERROR_END_RENTAL_NO_INTERNET)
            }
        }

        override fun onVehicleAddressClick(vehicle: Vehicle) {
            // Vehicle is cast to CarouselItem. A Vehicle that is not a CarouselItem throws
            // ClassCastException here.
            onCarouselCardClickListener.onVehicleAddressClick(vehicle as CarouselItem)
        }

        override fun onVehicleModelClick(vehicle: Vehicle) {
            onCarouselCardClickListener.onVehicleModelClick(vehicle as CarouselItem)
        }

        override fun onRentalViewError(message: Int) {
            Logger.d(FLOW_TAG, "fun onRentalViewError")
            Logger.e(TAG, "Error@ZityMapFrag: $message")
            showErrorPopup(message)
        }
    }

    private val onRentalOptionsViewClickListener = object : RentalOptionsView.OnRentalOptionsViewClickListener {
    }

    private val mapFilterListener = object : BaseMapFilterDialog.Listener {
        override fun onFiltersApplied() {
            Logger.d(FLOW_TAG, "fun onFilterApplied")
            // The current selection is cleared first because it may not survive the new filters.
            // When vehicles remain, the first filtered one becomes the selection.
            MapManager.clearVehicleSelection()
            val filteredVehicles = VehicleManager.filteredVehicles
            if (filteredVehicles.isEmpty()) {
                showMapFiltersErrorDialog()
            } else {
                updateFilterIconState(true)
                VehicleManager.selectedVehicle = filteredVehicles.first()
                showVehiclesView(filteredVehicles, true, true)
            }
            // Bonus and parking zone layers are synced with the filter flags whatever the filter
            // result, including when no vehicles match.
            if (MapManager.zityMapFilters.areBonusZonesVisible) {
                MapManager.showIncentiveZones(map)
            } else {
                MapManager.hideIncentiveZones(map)
            }
            if (MapManager.zityMapFilters.areParkingZonesVisible) {
                MapManager.showParkings(map)
            } else {
                MapManager.hideParkings(map)
            }
        }

        override fun onFiltersCancelled() {
            Logger.d(FLOW_TAG, "fun onFilterCancelled")
            updateFilterIconState(true)
        }
    }

    /**
     * showMapPub is launched in lifecycleScope, so it is cancelled if the fragment's lifecycle is
     * destroyed.
     */
    private val onMapPubIconSelected: (MapPubIcon) -> Unit = { pub ->
        lifecycleScope.launch {
            showMapPub(pub)
        }
    }

    private fun getCachedRental() = localStorageManager.getRental()

    /**
     * Despite the name, nothing here stops a second run: it is called on every onResume once the
     * session is connected. The booking, auth and damages flags are re-read from local storage
     * each time. hasShowedBannerActivity is reset to false before the banner observer is
     * registered.
     */
    private fun doOncePerSession() {
        activity?.runOnUiThread {
            lifecycleScope.launch {
                try {
                    isComingFromAuth = localStorageManager.isComingFromAuth()
                    isComingFromDamages = localStorageManager.isComingFromDamagesScreen()
                    // The instant-rental flag is read and then cleared straight away, so it holds
                    // for one pass only. A later resume reads it as reset.
                    isInstantRental = localStorageManager.isInstantRental()
                    localStorageManager.resetInstantRental()
                    binding.rentalContainer.init(this@ZityMapFragment)
                    isBooking = localStorageManager.isBookingCar()
                    carBooked = localStorageManager.isCarBooked()
                    Logger.d(
                        TAG,
                        "IS BOOKING = $isBooking COMING FROM AUTH=$isComingFromAuth IS_FROM_DAMAGES = $isComingFromDamages"
                    )
                    RentalManager.observeRental(this@ZityMapFragment)

                    binding.rentalContainer.setListener(onRentalViewClickListener, this@ZityMapFragment)
                    hasShowedBannerActivity = false
                    bannerMonitor.addObserver(this@ZityMapFragment)
                    mapFiltersHelper.attachToMap(map)
                } catch (e: Exception) {
                    Logger.e(TAG, e.toString())
                }
            }
        }
    }

    override fun onInitOrResume() {
        setCurrentService()
    }

    override fun onResume() {
        super.onResume()
        // Open dialogs are dismissed on each resume before the under-21 check and session init
        // run.
        dismissDialogs()
        showUnder21DialogIfConditionsMet()
        initWithSessionConnected()
    }

    private fun setCurrentService() {
        // Marks Zity as the current service whenever the map initialises or resumes.
        Injector.localStorageManager.setCurrentService(Service.Zity)
    }

    /**
     * Calls to the backend should be done when the SessionManager (singleton) is ready to receive them.
     */
    private fun initWithSessionConnected() {
        ConnectionUtils.launchWithSessionConnected(lifecycleScope, Injector.sessionManager) {
            // Init map
            onMapIsLoaded {
                mapLoadedCoroutine(this@ZityMapFragment)
            }

            doOncePerSession()

            // Runs two seconds after the session connects, on the main looper. By then the
            // fragment may have been detached, so only the profile selector, which touches views
            // and the child fragment manager, is gated on isAdded. The parking layer is still
            // toggled on the map.
            Handler(Looper.getMainLooper()).postDelayed({
                if (isAdded) {
                    initChangeProfile()
                }

                // Parkings are drawn only when the markets view is not showing, so the two layers
                // do not overlap.
                if (!isShowingMarketsView) {
                    MapManager.showParkings(map)
                }
            }, 2000)
        }
    }

    private fun initChangeProfile() {
        binding.apply {
            // The profile selector is shown only for customers with a business profile. A null
            // isUsingBusinessProfile() counts as business, since only an explicit false shows the
            // personal state.
            if (Injector.localStorageManager.getCustomer().businessProfile != null) {
                if (Injector.localStorageManager.isUsingBusinessProfile() == false) {
                    icon.setImageResource(R.drawable.account_24_icon)
                    profileText.text = getString(R.string.SELECTOR_PERSONAL_PAYMENT_PROFILE)
                    icon.visibility = View.VISIBLE
                    profileText.visibility = View.VISIBLE
                    triangle.visibility = View.VISIBLE
                } else {
                    icon.setImageResource(R.drawable.ic_business_alt)
                    profileText.text = getString(R.string.SELECTOR_BUSINESS_PAYMENT_PROFILE)
                    icon.visibility = View.VISIBLE
                    profileText.visibility = View.VISIBLE
                    triangle.visibility = View.VISIBLE
                }
            }

            listOf(profileText, triangle).forEach {
                it.setOnClickListener {
                    openProfileChangeClickHandler()
                }
            }

            profileSelectText.setOnClickListener {
                // Switching needs a payment method for the target profile, either
                // businessProfilePaymentMethod or paymentInformationNew. Without one,
                // NeedValidPaymentDialog is shown. Until the change-profile dialog has been
                // dismissed once, it is shown instead of switching directly.
                if (Injector.localStorageManager.isUsingBusinessProfile() == false) {
                    if (Injector.localStorageManager.getCustomer().businessProfilePaymentMethod == null) {
                        NeedValidPaymentDialog().show(childFragmentManager, "NeedValidPaymentDialog")
                    } else if (Injector.localStorageManager.hasDismissedChangePaymentProfileDialog == false) {
                        ChangeBusinessProfileDialog().show(childFragmentManager, "ChangeBusinessProfileDialog")
                    } else {
                        changeToBusinessProfile()
                    }
                } else {
                    if (Injector.localStorageManager.getCustomer().paymentInformationNew == null) {
                        NeedValidPaymentDialog().show(childFragmentManager, "NeedValidPaymentDialog")
                    } else if (Injector.localStorageManager.hasDismissedChangePaymentProfileDialog == false) {
                        ChangeBusinessProfileDialog().show(childFragmentManager, "ChangeBusinessProfileDialog")
                    } else {
                        changeToPersonalProfile()
                    }
                }
            }
        }
    }


}
