/*
 * Runs the Zity car-sharing map screen. It switches between a zoomed-out markets view and a
 * per-market vehicles view, loads each market's zones, parkings, incentives, banners and publicity
 * markers, and shows the user's current rental in a rental panel. Lifecycle callbacks wait for the
 * socket session to connect, then check for an existing rental and register the fragment with
 * RentalManager, whose onRental* callbacks swap the vehicle carousel for the rental panel and
 * back. Activating a rental runs a chain of gates (distance, fees popup, vehicle tutorial, damages
 * screen), each continuing through a callback. State is shared through
 * VehicleManager.selectedVehicle, RentalManager.currentRental, MarketManager.currentMarket and
 * local storage, plus flags re-read from storage on resume that steer what startObservingRental
 * does next.
 */
package es.milevik.carsharing.map

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.lifecycleScope
import es.milevik.carsharing.R
import es.milevik.carsharing.common.constants.RequestCodes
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
import es.milevik.carsharing.map.stopObservingZoomChanges as clearZoomObservers
import android.app.Activity
import android.content.Intent
import androidx.core.view.isVisible
import es.milevik.carsharing.common.helpers.AppRatingHelper
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.map.cancellation.CancelRentalReasonDialog
import es.milevik.carsharing.map.tutorial.vehicle.VehicleTutorialDialog
import es.milevik.carsharing.profile.bonusdialog.VehicleBonusDialog
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.model.EndTripParkingData
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.usecases.profile.ListUnpaidTripsUseCase
import kotlinx.coroutines.Job
import android.view.LayoutInflater
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.data.successOr
import es.milevik.carsharing.model.Incentive
import es.milevik.carsharing.model.Rental
import es.milevik.carsharing.model.Zone
import es.milevik.carsharing.model.isStarted
import es.milevik.carsharing.usecases.map.GetPricingPlanUseCase
import es.milevik.carsharing.usecases.map.GetZonesUseCase
import es.milevik.carsharing.common.ui.widget.VehicleInfoView
import es.milevik.carsharing.data.local.InMemoryCache
import es.milevik.carsharing.databinding.MapFragmentBinding
import es.milevik.carsharing.model.hasValidProviderName
import es.milevik.carsharing.model.isActive
import androidx.core.content.ContextCompat
import es.milevik.carsharing.authentication.signup.models.FieldsScope
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.data.network.socket.message.messages.ChargeRegFeeResponse
import es.milevik.carsharing.model.isIdle
import es.milevik.carsharing.profile.payment.zity.AddPaymentMethodPopup
import es.milevik.carsharing.usecases.fees.RegisterFeeUseCase
import es.milevik.carsharing.common.firebase.FirebaseConfigHelper
import es.milevik.carsharing.common.helpers.GPSHelper
import es.milevik.carsharing.common.helpers.LegalDocumentsChecker
import es.milevik.carsharing.model.Location
import es.milevik.carsharing.notifications.local.NotificationFactory
import es.milevik.carsharing.model.Banner
import es.milevik.carsharing.usecases.map.GetBannersUseCase
import es.milevik.carsharing.usecases.map.GetIncentivesUseCase
import es.milevik.carsharing.usecases.map.GetParkingUseCase
import es.milevik.carsharing.usecases.profile.PublicityUseCases
import es.milevik.carsharing.common.managers.LocationManager
import es.milevik.carsharing.data.network.socket.model.CancellationReason
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.onEach
import com.google.android.gms.location.LocationServices
import com.google.maps.android.PolyUtil
import es.milevik.carsharing.common.firebase.appData
import es.milevik.carsharing.common.helpers.VehicleTutorialHelper
import es.milevik.carsharing.model.ModelType
import es.milevik.carsharing.model.polygon
import java.time.LocalDateTime

/**
 * Serves as the listener for several sources at once. RentalManager reports state changes through
 * the onRental* methods, BannerMonitor through onBannersEntered, ChangeBusinessProfileDialog
 * through hasChangedProfile, and the trip-end dialogs through onSaveClick and onPopupFinished.
 */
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
         * The flag goes into the arguments bundle under the key "showConfirmPopup", so the
         * framework keeps it when it recreates the fragment.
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

    /**
     * Clears the flat-rate cache so later lookups fetch fresh values. The rental check waits for
     * the session because it talks to the backend. The under-21 check runs here and again in
     * onResume.
     */
    override fun onStart() {
        super.onStart()
        GetFlatRateUseCase.clearCache()
        ConnectionUtils.launchWithSessionConnected(lifecycleScope, Injector.sessionManager) {
            checkRentalExists(doNotReselectVehicle = false)
        }
        showUnder21DialogIfConditionsMet()

        (activity as? BaseActivity)?.refreshInfoBannerStatus()
    }

    /**
     * Indicates whether we are coming from auth screen, to (if needed) proceed to renting/booking
     */
    private var isComingFromAuth: Boolean = false
    /**
     * Loaded from local storage in doOncePerSession and cleared in onRentalIdle.
     * startObservingRental reads it to resume a booking after auth, and onVehicleUnavailable reads
     * it to hold back the unavailable popup.
     */
    internal var isBooking: Boolean = false
    /** True while a rental close is being forced, so no rating screen is shown when it closes */
    private var isRentalCloseForced: Boolean = false
    /**
     * Reset to false before every checkRentalExists request. It becomes true only when the
     * returned rental's carToken equals the selected vehicle's carToken.
     */
    private var carBooked: Boolean = false
    /** True if user is coming from damages screen */
    private var isComingFromDamages: Boolean = false
    /**
     * Tells if we are trying to start an instant-rental.
     * We have to know this cause start rental methods are
     * different.
     */
    internal var isInstantRental: Boolean = false
    /**
     * Set true by showMarketsView and false by showVehiclesView. It decides whether a publicity
     * icon tap opens its info window or re-shows the markets view, whether entering markets zoom
     * redraws the markets view, and whether parkings are drawn after the resume delay.
     */
    private var isShowingMarketsView: Boolean = false
    /**
     * Set when BannerMonitor sends the user to the banners screen, so onStop keeps the observers
     * registered while that screen covers the map. doOncePerSession resets it on the next resume.
     */
    private var hasShowedBannerActivity = false
    /**
     * Set by initializeMarket. Once it is true, startObservingVehicles and resumeObservers go
     * ahead without asking MarketManager.isZityLocation, so a market the user picked on the map
     * keeps working when the user is physically elsewhere.
     */
    private var marketInitialised: Boolean = false

    /**
     * Handles the buttons of the rental panel (binding.mapRental). It is attached in initViews and
     * again on every doOncePerSession.
     */
    override val onRentalViewClickListener: RentalView.OnRentalViewClickListener = object : RentalView.OnRentalViewClickListener {
        override fun onNotifyDamagesClick() {
            Logger.d(FLOW_TAG, "fun onNotifyDamagesClick")
            // Forces the damages screen. The screen is opened in a launched coroutine, so loading
            // is cleared right away without waiting for it.
            showDamagesScreen(true)
            setLoading(false)
        }

        override fun onActivateRentalClick() {
            Logger.d(FLOW_TAG, "fun onActivateRentalClick")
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
            // The cancel dialog gets the rental-options listener, so the user's choice comes back
            // through onRentalOptionsViewClickListener.
            CancelRentalDialog.showInstance(requireContext(), onRentalOptionsViewClickListener)
        }

        override fun onStandbyClick(isInStandByMode: Boolean) {
            Logger.d(FLOW_TAG, "fun onStandbyClick")
            setLoading(true)
            // Requests the opposite of the current standby state; for example, a tap while in
            // standby asks RentalManager for standby = false. Loading is cleared only after the
            // suspend call returns.
            lifecycleScope.launch {
                RentalManager.setStandbyMode(!isInStandByMode)
                setLoading(false)
            }
        }

        override fun onFinishRentalClick() {
            Logger.d(FLOW_TAG, "fun onFinishRentalClick")
            // Ending a trip requires connectivity. checkInParking passes back whether the car is
            // in a parking, the parking data and a third flag; the confirmation dialog opens only
            // when that third flag is false.
            if (isConnectivityAvailable) {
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
            // The Vehicle is cast to CarouselItem. A Vehicle that is not a CarouselItem at runtime
            // throws ClassCastException.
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

    /**
     * After the filters change, the current selection is cleared. If no vehicle matches, an error
     * dialog offers to reopen the filters. Otherwise the first match is selected and the carousel
     * is shown centred on it. The incentive and parking layers are then toggled from the filter
     * state, whatever the vehicle result.
     */
    private val mapFilterListener = object : BaseMapFilterDialog.Listener {
        override fun onFiltersApplied() {
            Logger.d(FLOW_TAG, "fun onFilterApplied")
            MapManager.clearVehicleSelection()
            val filteredVehicles = VehicleManager.getFilteredVehicles()
            if (filteredVehicles.isEmpty()) {
                showMapFiltersErrorDialog()
            } else {
                updateFilterIconState(true)
                VehicleManager.selectedVehicle = filteredVehicles.first()
                showVehiclesView(filteredVehicles, true, true)
            }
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
            // Cancelling only re-enables the filter icon; the vehicles on the map stay as they
            // were.
            updateFilterIconState(true)
        }
    }

    /**
     * The banner load is launched in lifecycleScope, so it is cancelled if the fragment's lifecycle is
     * destroyed.
     */
    private fun showPubInfoWindow(pub: MapPubIcon) {
        lifecycleScope.launch {
            loadPubIconBanner(pub, this@ZityMapFragment)
        }
    }

    /**
     * Reads the rental persisted in local storage. It can outlive the in-memory RentalManager
     * state, which is why initializeMarket and showCachedRentalIfAny consult it.
     */
    private fun getCachedRental() = localStorageManager.rental

    /**
     * Called on every onResume once the session is connected. The booking, auth and damages flags
     * are re-read from local storage each time. hasShowedBannerActivity is reset to false before
     * the banner observer is registered. Only the last step (DoOncePerSession.kt), after them, runs
     * once per session.
     */
    private fun doOncePerSession() {
        // Does nothing when the fragment has no activity. Any exception in the setup steps is
        // logged, and the top-level doOncePerSession still runs after the try block.
        activity?.runOnUiThread {
            lifecycleScope.launch {
                try {
                    isComingFromAuth = localStorageManager.isComingFromAuth
                    isComingFromDamages = localStorageManager.isComingFromDamagesScreen
                    isInstantRental = localStorageManager.isInstantRental
                    // The stored instant-rental flag is consumed as soon as it is read, so a later
                    // resume cannot start a second instant rental from the same value.
                    localStorageManager.resetInstantRental()
                    // Refreshes the rental panel before the rental observer is registered below,
                    // so the first callbacks land on an up-to-date view.
                    binding.mapRental.updateState()
                    isBooking = localStorageManager.isBookingCar
                    carBooked = localStorageManager.isCarBooked
                    Logger.d(
                        TAG,
                        "IS BOOKING = $isBooking COMING FROM AUTH=$isComingFromAuth IS_FROM_DAMAGES = $isComingFromDamages"
                    )
                    // Registers this fragment as a RentalObserver again; onStop and
                    // onActivityResult remove it.
                    RentalManager.observeRental(this@ZityMapFragment)

                    binding.mapRental.setOnRentalViewClickListener(onRentalViewClickListener)
                    hasShowedBannerActivity = false
                    // Restarts the geographic banner monitoring. When banners are entered,
                    // onBannersEntered sets hasShowedBannerActivity back to true.
                    BannerMonitor.start(this@ZityMapFragment)
                } catch (e: Exception) {
                    Logger.e(TAG, e.toString())
                }
                doOncePerSession(this@ZityMapFragment)
            }
        }
    }

    /**
     * Called by the base fragment on init or resume. It marks Zity as the current service in local
     * storage.
     */
    override fun onInitOrResume() {
        setCurrentService()
    }

    override fun onResume() {
        super.onResume()
        // Stale dialogs from before the pause are dismissed first, so the flows started below do
        // not stack new dialogs on top of old ones.
        dismissDialogs()
        showUnder21DialogIfConditionsMet()
        initWithSessionConnected()
    }

    private fun setCurrentService() {
        Injector.localStorageManager.currentService = Service.Zity
    }

    /**
     * Calls to the backend should be done when the SessionManager (singleton) is ready to receive them.
     */
    private fun initWithSessionConnected() {
        // Everything below runs only after the session manager reports a connection. The map setup
        // waits for the map as well, through onMapIsLoaded, before the top-level
        // initWithSessionConnected runs with it.
        ConnectionUtils.launchWithSessionConnected(lifecycleScope, Injector.sessionManager) {
            // Init map
            onMapIsLoaded {
                initWithSessionConnected(it, this@ZityMapFragment)
            }

            doOncePerSession()

            // The Handler is not tied to the lifecycle, so the 2000 ms callback can fire after the
            // fragment detaches. isAdded guards initChangeProfile, which uses binding and
            // getString. Parkings are drawn only in the vehicles view.
            Handler(Looper.getMainLooper()).postDelayed({
                if (isAdded) {
                    initChangeProfile()
                }

                if (!isShowingMarketsView) {
                    MapManager.showParkings(map)
                }
            }, 2000)
        }
    }

    /**
     * The profile header is shown only when the customer has a business profile. Its icon and text
     * follow isUsingBusinessProfile. Each call installs the click listeners again, replacing
     * earlier ones.
     */
    private fun initChangeProfile() {
        binding.apply {
            if (Injector.localStorageManager.customer.businessProfile != null) {
                if (Injector.localStorageManager.isUsingBusinessProfile == false) {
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

            // Tapping the dropdown option switches to the other profile. The target profile must
            // have a payment method, otherwise NeedValidPaymentDialog is shown. Until the user has
            // dismissed the confirmation, ChangeBusinessProfileDialog asks first and its answer
            // returns in hasChangedProfile. After that the switch happens directly.
            profileSelectText.setOnClickListener {
                if (Injector.localStorageManager.isUsingBusinessProfile == false) {
                    if (Injector.localStorageManager.customer.businessProfilePaymentMethod == null) {
                        NeedValidPaymentDialog().show(childFragmentManager, "NeedValidPaymentDialog")
                    } else if (Injector.localStorageManager.hasDismissedChangePaymentProfileDialog == false) {
                        ChangeBusinessProfileDialog().show(childFragmentManager, "ChangeBusinessProfileDialog")
                    } else {
                        changeToBusinessProfile()
                    }
                } else {
                    if (Injector.localStorageManager.customer.paymentInformationNew == null) {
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




    /**
     * Toggles the profile dropdown, which always offers the profile not in use. It is ignored
     * while a rental exists, so the payment profile cannot change mid-rental. The triangle is at 0
     * degrees while the dropdown is open and 180 while closed.
     */
    private fun openProfileChangeClickHandler(){
        if (RentalManager.currentRental != null) return

        if (binding.profileSelectText.isVisible)
        {
            binding.profileSelectIcon.isVisible = false
            binding.profileSelectText.isVisible = false

        } else {
            if (!Injector.localStorageManager.isUsingBusinessProfile){
                binding.profileSelectIcon.setImageResource(R.drawable.ic_business_alt)
                binding.profileSelectText.text = getString(R.string.SELECTOR_BUSINESS_PAYMENT_PROFILE)
                binding.profileSelectIcon.isVisible = true
                binding.profileSelectText.isVisible = true


            } else {
                binding.profileSelectIcon.setImageResource(R.drawable.account_24_icon)
                binding.profileSelectText.text = getString(R.string.SELECTOR_PERSONAL_PAYMENT_PROFILE)
                binding.profileSelectIcon.isVisible = true
                binding.profileSelectText.isVisible = true
            }
        }

        binding.triangle.rotation = if (binding.profileSelectText.isVisible) 0f else 180f
    }

    /**
     * Stores the choice first, then closes the dropdown and updates the header.
     * changeToBusinessProfile follows the same order.
     */
    private fun changeToPersonalProfile() {
        Injector.localStorageManager.isUsingBusinessProfile = false
        binding.triangle.rotation = 0f
        binding.profileSelectIcon.isVisible = false
        binding.profileSelectText.isVisible = false
        binding.icon.setImageResource(R.drawable.account_24_icon)
        binding.profileText.text = getString(R.string.SELECTOR_PERSONAL_PAYMENT_PROFILE)
    }

    private fun changeToBusinessProfile() {
        Injector.localStorageManager.isUsingBusinessProfile = true
        binding.triangle.rotation = 0f
        binding.profileSelectIcon.isVisible = false
        binding.profileSelectText.isVisible = false
        binding.icon.setImageResource(R.drawable.business_profile_icon)
        binding.profileText.text = getString(R.string.SELECTOR_BUSINESS_PAYMENT_PROFILE)
    }

    /**
     * Vehicles are observed only when a market has been initialised or the user is inside a Zity
     * location; otherwise the call is dropped. The check runs in a coroutine because
     * MarketManager.isZityLocation is a suspend function.
     */
    override fun startObservingVehicles(vehicles: List<Vehicle>?, doNotReselectVehicle: Boolean) {
        lifecycleScope.launch {
            if (marketInitialised) {
                super.startObservingVehicles(vehicles, doNotReselectVehicle)
            } else if (MarketManager.isZityLocation()) {
                super.startObservingVehicles(vehicles, doNotReselectVehicle)
            }
        }
    }

    /**
     * Returns early while the activity is finishing or destroyed. With no activity attached it
     * goes on to dismiss the singleton dialogs, including the publicity banner held by
     * childFragmentManager.
     */
    private fun dismissDialogs() {
        if ((activity != null && requireActivity().isDestroyed) ||
            (activity != null && requireActivity().isFinishing)
        )
            return

        VehicleBonusDialog.dismissInstance()
        CancelRentalDialog.dismissInstance()
        StandByConfirmationDialog.dismissInstance()
        CancelRentalReasonDialog.dismissInstance()
        FlatRatesDialog.dismissInstance()
        VehicleTutorialDialog.dismissInstance()
        Under21Dialog.dismissInstance()
        PublicityBannerDialog.dismissInstance(childFragmentManager)
    }

    /**
     * Does nothing unless shouldRefresh is true. Outside a Zity location it switches to the
     * markets view; inside one it centres on the user and observes vehicles again. Dialogs are
     * dismissed only while the fragment is attached.
     */
    fun refreshMap(shouldRefresh: Boolean = false) {
        if (shouldRefresh) {
            if (this.isAdded) {
                dismissDialogs()
            }
            lifecycleScope.launch {
                if (!MarketManager.isZityLocation()) {
                    showNoLocationZityService()
                }else{
                    centerUser()
                    startObservingVehicles()
                }
            }
        }
    }

    /**
     * Runs the base refresh, then hides the rental panel.
     */
    override fun refreshMap() {
        super.refreshMap()
        hideRental()
    }

    /**
     * A pending rating for the current customer opens the rating screen; its result comes back in
     * onActivityResult under RequestCodes.RATING. With nothing to rate, the session status is
     * checked instead.
     */
    override fun checkPendingRentalRating() {
        pendingRentalRating()?.let {
            Navigator.goToRatingForResult(this, it)
        } ?: checkSessionStatus()
    }


    override fun onSocketReconnectionFinished(status: SessionManager.Status) {
        super.onSocketReconnectionFinished(status)
        Logger.d("ZityMapFragment_flow", "onSocketReconnectionFinished: $status")
        // Recovery runs only when reconnection ended DISCONNECTED while the device still has
        // connectivity, meaning the socket failed rather than the network.
        if(status == SessionManager.Status.DISCONNECTED && connectivityMonitor.isConnectivityAvailable())
            lifecycleScope.launch {
                SocketReconnectionFinishedAction()()
            }
    }

    override fun onStop() {
        super.onStop()
        // Teardown is skipped while the banners screen covers the map, so observers survive the
        // trip there and back. Otherwise the base observers, connectivity listening, banners,
        // rental observing and vehicle observing are all stopped.
        if (!hasShowedBannerActivity) {
            observers.clear()
            Injector.connectivityMonitor.stopListening()
            BannerMonitor.stop(this)
            RentalManager.removeObserver(this)
            VehicleManager.stopObservingVehicles()
        }
    }

    /**
     * Rental and vehicle observing are stopped before any result is handled; doOncePerSession
     * registers the rental observer again on the next resume. Login or sign-up succeeding sets
     * isComingFromAuth. Any result from the damages screen sets isComingFromDamages. A rating of 4
     * or more, for example 4.5, asks for an app-store rating; 3.5 does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.d("ZityMapFragment_flow", "fun onActivityResult")
        RentalManager.removeObserver(this)
        VehicleManager.stopObservingVehicles()

        when {
            (requestCode == RequestCodes.LOGIN && resultCode == Activity.RESULT_OK) -> {
                isComingFromAuth = true
            }

            (requestCode == RequestCodes.SIGN_UP && resultCode == Activity.RESULT_OK) -> {
                isComingFromAuth = true
            }

            (requestCode == RequestCodes.DAMAGES) -> {
                isComingFromDamages = true
            }

            (requestCode == RequestCodes.RATING && resultCode == Activity.RESULT_OK && data != null) -> {
                val rating = data.getFloatExtra("rating",0f)
                if(rating >= 4){
                    AppRatingHelper().apply {
                        showRatingAppDialog(requireActivity())
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Centres the map only inside a Zity location, so users elsewhere keep the markets view
     * framing.
     */
    override suspend fun centerOnUser() {
        if(MarketManager.isZityLocation() == true) {
            MapManager.centerUser(map, false)
        }
    }

    /**
     * The service is set before super.init runs. The launched steps run in order, and
     * startUpdatingLocation comes last because its collect() suspends for as long as the location
     * flow keeps emitting.
     */
    override fun init() {
        localStorageManager.currentService = Service.Zity
        super.init()

        lifecycleScope.launch {
            if (!MarketManager.isZityLocation()) {
                showNoLocationZityService()
            }
            initChangeProfile()
            checkUnpaidTrips()
            startUpdatingLocation()
        }
    }



    /**
     * Mostramos las marcas fuera del alcance del mercado.
     *
     */
    private suspend fun showNoLocationZityService() = onMapIsLoaded {
        // Waits for the map to be ready, then opens the markets view with a zoom animation.
        showMarketsView(true)
    }

    /**
     * Este método forza actualizar el menú
     */
    internal suspend fun checkUnpaidTrips(): Boolean {
        // Returns true when the backend lists at least one unpaid trip. On an error it stays
        // false, so the alert then depends on feeProcessed alone.
        var hasUnpaidTrips = false
        val feeProcessed = localStorageManager.customer.feeProcessed
        when (val result = ListUnpaidTripsUseCase().getUnpaidTrips()) {
            is Result.Success -> {
                hasUnpaidTrips = result.data.isNotEmpty()
                (activity as? MainActivity)?.apply { addMenuItems() }
            }
            is Result.Error -> {
                Logger.e("ZityMapFragment", "Error while checking for unpaid trips. Msg: ${getString(result.errorMessageResId)}")
            }
        }

        // For a logged-in user the debt alert is hidden only with no unpaid trips and feeProcessed
        // true. For example, zero unpaid trips with feeProcessed false still shows it.
        // feeProcessed is dereferenced with !! only when there are no unpaid trips, and a null
        // there throws. Logged-out users never see the alert.
        if (isUserLoggedIn) {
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

    /**
     * Offline, a logged-in user gets ResumeObserversAction once the map loads, and the method
     * returns without initialising a market. Online, the selected market (or the default) is
     * initialised only when a market was already initialised or the user is inside a Zity
     * location.
     */
    override suspend fun resumeObservers() {
        super.resumeObservers()

        if(!isConnectivityAvailable) {
            if (isUserLoggedIn) {
                onMapIsLoaded(
                        { ResumeObserversAction(this@ZityMapFragment)(it) }
                )
            }
            return
        }

        if (marketInitialised || MarketManager.isZityLocation()) {
            initializeMarket(MarketManager.getSelectedMarketOrDefault())
        }
    }

    /**
     * Runs the base status check, then the map-dependent checkSessionStatus once the map is
     * loaded.
     */
    override fun checkSessionStatus() {
        super.checkSessionStatus()
        lifecycleScope.launch {
            onMapIsLoaded { checkSessionStatus(it, this@ZityMapFragment) }
        }
    }

    // region LISTENERS
    internal val onRentalOptionsViewClickListener = ZityMapFragmentRentalOptionsClickListener(this)
    /**
     * Carousel card handling lives in ZityMapFragmentCarouselCardClickListener, which receives
     * this fragment. Because it is created at construction, it must not read view state when
     * built.
     */
    override val onCarouselCardClickListener: CarouselView.OnCarouselCardClickListener = ZityMapFragmentCarouselCardClickListener(this)
    // endregion
    override fun initViews() {
        // Wires the rental panel and rental options listeners after the base views are set up.
        super.initViews()
        binding.mapRental.setOnRentalViewClickListener(onRentalViewClickListener)
        binding.mapRentalOptions.setOnRentalOptionsViewClickListener(onRentalOptionsViewClickListener)
    }

    // region UNPAID
    internal fun showUnpaidTripsDialog() {
        // onRentalError calls this for RENT_PAYMENT_ISSUE_PENDING. The dialog is built from the
        // root view's context.
        Logger.d("ZityMapFragment_flow", "fun checkUnpaidTrips")
        UnpaidTripDialog.showInstance(binding.root.context, UnpaidTripsDialogListener())
    }
    // endregion

    // region RENTAL
    /**
     * Comprobamos el aparcamiento y devolvemos el resultado a afterCheck.
     */
    private fun checkInParking(afterCheck: (hasParking: Boolean, endTripParkingData: EndTripParkingData?, showModal: Boolean) -> Unit): Job {
        // Delegates to the top-level checkInParking in lifecycleScope and returns the Job, so
        // callers can cancel the check.
        return lifecycleScope.launch {
            checkInParking(afterCheck, this@ZityMapFragment)
        }
    }

    /**
     * Mostramos la información del viaje.
     */
    private fun showRental(onActionEnd: () -> Unit = {}) {
        // When the panel is already visible the callback runs immediately; otherwise it is handed
        // to show. Either way it is invoked exactly once from here.
        Logger.d("ZityMapFragment_flow", "fun showRental")
        with(binding.mapRental) {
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
        // Mirrors showRental. A visible panel passes the callback to hide; an already hidden one
        // runs it immediately.
        Logger.d("ZityMapFragment_flow", "fun hideRental")
        with(binding.mapRental) {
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
        // The map reference is captured before the coroutine is launched. Vehicle observing stops
        // and the selection is cleared. Zoom observers stay on, so zooming back in can return to a
        // market. isLoadingVehicles is reset synchronously, before MarketsViewAction runs on the
        // loaded map.
        val map = this.map

        Logger.d("ZityMapFragment_flow", "fun showMarketsView");

        VehicleManager.stopObservingVehicles()

        startObservingZoomChanges()
        isShowingMarketsView = true
        VehicleManager.selectedVehicle = null
        updateFilterIconState(false)
        updateCallIconState(false)

        setLoading(false)
        hideCarousel()

        hideRental()

        lifecycleScope.launch {
            onMapIsLoaded { MarketsViewAction(this@ZityMapFragment, showWithZoom, map)(it) }
        }

        isLoadingVehicles = false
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
        // Zoom observing is turned back on and the view is marked as vehicles. Any drawn route and
        // the rental panel are removed before the base class draws the vehicles.
        startObservingZoomChanges()
        isShowingMarketsView = false

        // Removing routes if there were any
        MapManager.removeRoute(map)
        hideRental()

        super.showVehiclesView(vehicles, mustShowCarousel, mustCenterVehicle, isUpdating, refreshAll)
    }



    /**
     * A publicity icon opens its info window only in the vehicles view; in the markets view the
     * tap re-shows the markets view instead.
     */
    private val onMapPubIconSelected: (MapPubIcon) -> Unit = { mapPubIcon ->
        if (!isShowingMarketsView) {
            showPubInfoWindow(mapPubIcon)
        } else {
            showMarketsView(true)
        }
    }

    /**
     * Zoom observing stops, so zooming out during a rental does not jump to the markets view.
     * Filtering is disabled and calling is enabled. Passing shouldHideLoading = false keeps the
     * loading indicator up. After the carousel hides and the panel shows, a started rental centres
     * the vehicle without a selected marker; otherwise the map centres on the vehicle or its
     * parking.
     */
    private fun showRentalView(rental: Rental, shouldHideLoading: Boolean = true) {
        Logger.d("ZityMapFragment_flow", "fun showRentalView")
        stopObservingZoomChanges()
        binding.mapRental.updateState()
        drawRoute(rental)
        updateFilterIconState(isEnabled = false)
        updateCallIconState(isEnabled = true)
        val selectedVehicle = rental.vehicle
        setLoading(!shouldHideLoading)
        hideCarousel {
            showRental(onActionEnd = {
                if (rental.isStarted()) {
                    MapManager.removeSelectedMarker(map)
                    centerVehicle(carouselItem = selectedVehicle)
                } else {
                    centerVehicleOrParking(carouselItem = selectedVehicle)
                }
            })
        }
    }

    /**
     * The not-allowed-area case is found by comparing the message text with
     * NOT_ALLOWED_AREA_RESPONSE in the current locale. That case shows the custom layout with
     * finishStandby and startStandby as its two callbacks. Every other message gets the plain
     * popup.
     */
    override fun showErrorPopup(message: String, onPositiveButtonClick: () -> Unit) {
        val notAllowedZoneErrorMessage: String =
            getString(R.string.NOT_ALLOWED_AREA_RESPONSE)

        if (message == notAllowedZoneErrorMessage) {
            val customView: View = LayoutInflater.from(context).inflate(
                R.layout.not_allowed_zone_view_dialog,
                null,
                false
            )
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
        // Turns loading on before the launched IncentiveDetailsPopupAction requests the
        // incentive's details and shows the popup.
        setLoading(true)
        lifecycleScope.launch {
            IncentiveDetailsPopupAction(
                incentive = incentive,
                fragment = this@ZityMapFragment
            )()
        }
    }

    /**
     * A market tap notifies every observer and then switches to that market. A publicity tap
     * launches one MarkerClickAction per observer before handling the icon itself. Map taps inside
     * incentive or fee zones open an info window at the tapped point.
     */
    override fun startObservingMarkerClicks() {
        super.startObservingMarkerClicks()
        MapManager.setOnMarketClickListener(
            googleMap = map,
            onMarketClicked = { market ->
                observers.forEach { observer -> observer.onMarketClicked(market) }
                changeMarket(market)
            })

        MapManager.setOnPubIconClickListener(
            googleMap = map,
            onPubIconClicked = { mapPubIcon ->
                observers.forEach {
                    lifecycleScope.launch {
                        MarkerClickAction(it, mapPubIcon)()
                    }
                }
                onMapPubIconSelected(mapPubIcon)
            })

        MapManager.addOnMapClickListeners(googleMap = map,
            onIncentiveClick = { incentive, latLng ->
                MapManager.showIncentiveInfoWindow(map, incentive, latLng)
            },
            onFeeZoneClick = { zone, latLng ->
                MapManager.showFeeZoneInfoWindow(map, zone, latLng)
            }
        )
    }

    /**
     * Entering markets zoom switches to the markets view only if it is not already shown. Entering
     * vehicles zoom looks for the market in the visible bounds. A different market triggers
     * changeMarket. The current market, while the markets view is showing, gets initialised and
     * its vehicles observed. No visible market means nothing happens.
     */
    override fun startObservingZoomChanges() {
        Logger.d("ZityMapFragment_flow", "fun startObservingZoomChanges")
        with(MapManager) {
            setOnMarketsZoomEntered(
                map,
                onMarketsZoomEntered = {
                    if (!isShowingMarketsView) {
                        Logger.d("ZityMapFragment", "OnMarketsZoomEntered: showMarketsView")
                        showMarketsView(false)
                    }
                })

            setOnVehiclesZoomEntered(
                map,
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

    /**
     * The top-level stopObservingZoomChanges is imported as clearZoomObservers, so this member can
     * call it without calling itself. It runs once the map is loaded.
     */
    private fun stopObservingZoomChanges() {
        Logger.d("ZityMapFragment_flow", "fun stopObservingZoomChanges")
        lifecycleScope.launch {
            onMapIsLoaded {
                clearZoomObservers()
            }
        }
    }

    /**
     * Zones are fetched first. A failed fetch or no current market just turns loading off and
     * draws nothing. Next the market's pricing plan attaches start and end fees to zones by
     * zoneId. If the pricing request fails, the zones are still drawn, without fees.
     */
    override fun getFilteredZonesForVehicleModel(marketId: String) {
        lifecycleScope.launch {
            Logger.d("ZityMapFragment_flow", "fun getZones")
            setLoading(true)
            GetZonesUseCase(
                apiObservers = setOf(Injector.analyticsObservers.getZonesApiObserver),
                carFlowObservers = setOf(Injector.analyticsObservers.getZonesCarFlowObserver)
            ).getZones(marketId)
                .successOr(null)?.let { zones ->

                    MarketManager.currentMarket?.let { market ->
                        setLoading(true)
                        GetPricingPlanUseCase().getPricingWithZone(LocationId(market.id)).apply {
                            when (this) {
                                is Result.Success -> {
                                    // find takes the first zone with a matching zoneId. A fee
                                    // whose zoneId matches no zone is ignored, and a zone without
                                    // a matching fee keeps no fee.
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
                        setLoading(false)
                    } ?: setLoading(false)
                } ?: setLoading(false)
        }
    }

    private fun addFeeZones(zones: List<Zone>) {
        // The selected model is uppercased for the comparison below. With no selected vehicle it
        // is empty, and every zone is kept.
        val selectedVehicleModel = VehicleManager.selectedVehicle?.vehicle?.model?.uppercase() ?: ""

        // Zones restricted to certain models are only kept when they include the selected vehicle's model
        val filteredZones = zones.filter { zone ->
            val modelList = zone.modelList
            if(!modelList.isNullOrEmpty() && selectedVehicleModel.isNotBlank()) {
                modelList.contains(selectedVehicleModel)
            } else {
                true
            }
        }
        MapManager.addZones(map, filteredZones, isUserLoggedIn)

        // Zone shapes are drawn for everyone, but fee markers only for logged-in users.
        if (isUserLoggedIn) {
            MapManager.addFeeZoneMarkers(map, filteredZones)
        }
    }

    /**
     * Fetching and drawing the rental's route suspends, so it runs in lifecycleScope and does not
     * block the caller.
     */
    private fun drawRoute(rental: Rental) {
        Logger.d("ZityMapFragment_flow", "fun drawRoute")
        lifecycleScope.launch {
            MapManager.getAndDrawRoute(map, rental)
        }
    }

    override fun showMapFilters() {
        Logger.d("ZityMapFragment_flow", "fun showMapFilter")
        // mapFilterListener receives the result, which decides the selection and the visible
        // layers.
        DialogFactory.showZityMapFilterDialog(childFragmentManager, mapFilterListener)
    }



    /**
     * Accepting the no-results popup reopens the filter dialog so the user can loosen the filters.
     */
    private fun showMapFiltersErrorDialog() {
        Logger.d("ZityMapFragment_flow", "fun showMapFilterErrorDialog")
        DialogFactory.showPopupDialog(
            childFragmentManager,
            getString(R.string.MAP_FILTER_NO_RESULTS_TITLE),
            getString(R.string.MAP_FILTER_NO_RESULTS_MESSAGE),
            onAcceptClicked = {
                showMapFilters()
            }
        )
    }

    /**
     * Logged-out users only get vehicles. shouldSelectRental is true when forceGetRental is set,
     * or when the user is not returning from damages or auth. A rental that comes back inactive is
     * cleared from memory and storage before the branches below pick one outcome in order:
     * activate after damages, resume the pending rent or book action after auth, show the rental,
     * force-close, or plain vehicles.
     */
    internal suspend fun startObservingRental(
        shouldForceRentalCloseOnFail: Boolean = false,
        forceGetRental: Boolean = false
    ) {
        Logger.d("ZityMapFragment_flow", "fun startObservingRental")
        // User is not logged, so he can't perform any rental action
        if (!isUserLoggedIn) {
            startObservingVehicles()
            return
        }
        val shouldSelectRental = if (forceGetRental) {
            true
        } else {
            !isComingFromDamages && !isComingFromAuth
        }

        var rental = RentalManager.startObservingRental(shouldSelectRental, this)
        if (rental != null && !rental.isActive()) {
            // The rental is no longer active, so clear it
            VehicleManager.selectedVehicle = null
            RentalManager.currentRental = null
            Injector.localStorageManager.rental = null
            rental = null
        }
        // Returning from damages activates even when the rental was just cleared as inactive,
        // because this branch is checked first.
        if (isComingFromDamages) {
            activateRental()
        } else if (isComingFromAuth) {
            val selectedVehicle = VehicleManager.selectedVehicle
            if (selectedVehicle != null) {
                // After auth, an instant rental takes priority over a booking; with neither flag
                // set, nothing resumes.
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
            if (connectivityMonitor.isConnectivityAvailable() && RentalManager.isRentalActive) {
                Logger.d("ZityMapFragment_flow", "forcing rental close")
                isRentalCloseForced = true
                RentalManager.forceCloseRental()
                startObservingVehicles()
            } else {
                if (connectivityMonitor.isConnectivityAvailable()) {
                    startObservingVehicles()
                } else {
                    setLoading(false)
                }
            }
        } else {
            startObservingVehicles()
        }
    }

    /**
     * Logged-out users only get vehicles.
     */
    private suspend fun checkRentalExists(doNotReselectVehicle: Boolean) {
        if (!isUserLoggedIn) {
            startObservingVehicles()
            return
        }

        // If getCurrentMarket returns null, !! throws and the catch falls back to the customer's
        // default location, then to the current-or-default market id.
        val currentLocationId = try {
            MarketManager.getCurrentMarket()!!.id
        } catch (e: Exception) {
            localStorageManager.customer.defaultLocation
                ?: MarketManager.getCurrentMarketOrDefault().id
        }
        carBooked = false

        // Exactly one of the callbacks is expected. Vehicles are observed after the check, or the
        // rental panel is shown, marking carBooked when the rental's car is the selected one. Both
        // success paths apply the business profile default first. Errors are only logged.
        RentalManager.checkRentalStatus(
            this,
            currentLocationId,
            onVehicleResponse = { vehicles ->
                applyBusinessProfileLogic()
                lifecycleScope.launch {
                    observeVehiclesAfterCheck(
                        this@ZityMapFragment,
                        vehicles,
                        doNotReselectVehicle
                    )
                }
            },
            onRentalResponse = { rental ->
                applyBusinessProfileLogic()
                showRentalView(rental)
                if (rental.vehicle.carToken == VehicleManager.selectedVehicle?.carToken) {
                    carBooked = true
                }
            },
            onError = { errorMessage ->
                Logger.e("ZityMapFragment", "Error while checking if rental exists. Msg: ${getString(errorMessage)}")
            }
        )
    }

    /**
     * Runs once per InMemoryCache lifetime, because the flag is set before the check. With no
     * current rental, the business profile becomes the default when a business payment method
     * exists and chargeFrequency is "MONTHLY". A "WEEKLY" profile, for instance, leaves the
     * personal profile selected.
     */
    private fun applyBusinessProfileLogic() {
        if (!InMemoryCache.checkedBusinessProfileLogic) {
            InMemoryCache.checkedBusinessProfileLogic = true
            if (RentalManager.currentRental == null) {
                localStorageManager.apply {
                    isUsingBusinessProfile = customer.businessProfilePaymentMethod != null
                            && customer.businessProfile?.chargeFrequency == "MONTHLY"
                }
                initChangeProfile()
            }
        }
    }

    /**
     * Starts listening to rental status. Returns the current rental, if there is one
     */
    internal suspend fun checkRentalStatus(): Rental? {
        // Returns null without observing unless the user is logged in and the selected vehicle has
        // a valid provider name.
        Logger.d("ZityMapFragment_flow", "fun checkRentalStatus")
        return if (isUserLoggedIn && VehicleManager.selectedVehicle?.vehicle.hasValidProviderName()) {
            RentalManager.startObservingRental(true, this)
        } else null
    }

    //region RentalObserver implementation

    override fun onStartObservingRental() {
        // RentalManager calls this before a rental request, so loading stays visible until a later
        // callback hides it.
        Logger.d("ZityMapFragment_flow", "fun onStartObservingRental")
        setLoading(true)
    }

    /**
     * Ignored once the fragment is destroyed. For an instant rental the flag is cleared first, so
     * the gate chain (fees, tutorial, damages, activate) runs once; it does not include the
     * distance check. Otherwise the booking flag is cleared and the idle rental is shown.
     */
    override fun onRentalIdle(rental: Rental, shouldHideLoading: Boolean) {
        Logger.d("ZityMapFragment_flow", "fun onRentalIdle")
        if (isDestroyed) return
        rental.vehicle.model
        if (isInstantRental) {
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

    /**
     * The walking route is removed once driving starts, and the panel is switched to StandBy mode.
     */
    override fun onRentalStarted(rental: Rental, shouldHideLoading: Boolean) {
        Logger.d("ZityMapFragment_flow", "fun onRentalStarted")
        MapManager.removeRoute(map)
        showRentalView(rental, shouldHideLoading)
        (binding as MapFragmentBinding).mapRental.setRentalMode(VehicleInfoView.Mode.StandBy)
    }

    /**
     * Park-off and park-on both just redraw the rental view with the updated rental.
     */
    override fun onRentalParkedOff(rental: Rental) {
        Logger.d("ZityMapFragment_flow", "fun onRentalParkedOff")
        showRentalView(rental)
    }

    override fun onRentalParkedOn(rental: Rental) {
        Logger.d("ZityMapFragment_flow", "fun onRentalParkedOn")
        showRentalView(rental)
    }

    /**
     * Vehicle observing restarts at once, while the connectivity check waits until the panel has
     * finished hiding. The fees dialog is dismissed in case cancellation happened during it.
     */
    override fun onRentalCancelled(rental: Rental) {
        Logger.d("ZityMapFragment_flow", "fun onRentalCancelled")
        hideRental {
            if (!isDestroyed) {
                checkConnectivityAndContinue()
            }
        }
        hideAdditionalFeesView()
        startObservingVehicles()
    }

    /**
     * The rating screen opens only when the close was not forced and a context exists. The flag is
     * reset afterwards, so the next close shows the rating again.
     */
    override fun onRentalClosed(rental: Rental) {
        Logger.d("ZityMapFragment_flow", "fun onRentalClosed")
        hideRental()
        startObservingVehicles()
        if (!isRentalCloseForced && context != null) {
            Navigator.goToRatingForResult(this, rental)
        }
        isRentalCloseForced = false
        hideAdditionalFeesView()
    }

    /**
     * Vehicles are observed only after the panel has hidden. Unlike cancel and close, the fees
     * dialog is dismissed through dismissInstanceIgnoreCallback.
     */
    override fun onRentalExpired(rental: Rental) {
        Logger.d("ZityMapFragment_flow", "fun onRentalExpired")
        hideRental {
            startObservingVehicles()
        }
        hideAdditionalFeesViewIgnoreCallback()
    }

    /**
     * Any other rental update only triggers the connectivity check.
     */
    override fun onRentalUpdated(rental: Rental) {
        Logger.d("ZityMapFragment_flow", "fun onRentalUpdated")
        checkConnectivityAndContinue()
    }
    //endregion



    //region RENTAL OBSERVER


    override fun onRentalError(message: Int) {
        // message is a string resource id. It is logged through the root view's context before the
        // isAdded guard.
        Logger.d("ZityMapFragment_flow", "fun onRentalError")
        Logger.e(
            "ZityMapFragment_flow",
            "fun onRentalError. Message: ${binding.root.context?.getString(message)}-"
        )

        if(!isAdded) return

        // Payment and validation errors get their own dialogs or navigation. The
        // NO_PAYMENT_METHOD_FOUND branch shows the payment popup without clearing the loading
        // indicator.
        when (message) {
            R.string.NO_PAYMENT_METHOD_FOUND -> {
                AddPaymentMethodPopup().show(
                    childFragmentManager,
                    "tag_add_payment_method"
                )
            }
            R.string.ERROR_SPECIAL_INVOICE_DEBT -> {
                showPendingSpecialInvoiceError()
                setLoading(false)
            }
            R.string.ERROR_FEE_REG_DEBT -> {
                showPendingRegFeeError()
                setLoading(false)
            }
            R.string.ERROR_INIT_AUTHORIZE_FAIL -> {
                showAuthorizeFailedError()
                setLoading(false)
            }
            R.string.ERROR_FAILED_VALIDATION -> {
                setLoading(false)

                // A failed validation sends the user to complete missing profile fields for the
                // current market; an empty service id is passed when there is no market.
                Navigator.goToSomeBasicData(
                    context = requireActivity(),
                    scope = FieldsScope.MISSING_FIELDS,
                    serviceId = MarketManager.currentMarket?.id.orEmpty()
                )
            }
            else -> {

                //region CHECK FOR PREVIOUS RENTAL
                if (!RentalManager.isRentalActive) {
                    // With no active rental, the connectivity check runs again so the map can
                    // recover to its normal state after the failed action.
                    checkConnectivityAndContinue()
                }
                setLoading(false)
                //endregion

                val reservation = RentalManager.currentRental?.reservation

                // Already-parked errors only sync the local reservation's parkOn flag with the
                // server, without a popup. A pending payment issue opens the unpaid trips dialog.
                // Anything else shows the message as a generic error.
                when (message) {
                    R.string.ERROR_ALREADY_PARK_ON -> {
                        reservation?.parkOn = true
                    }
                    R.string.ERROR_ALREADY_PARK_OFF -> {
                        reservation?.parkOn = false
                    }
                    R.string.RENT_PAYMENT_ISSUE_PENDING -> {
                        showUnpaidTripsDialog()
                    }
                    else -> {
                        showErrorPopup(message)
                    }
                }
            }
        }
    }

    /**
     * Only logged; no other reaction happens here.
     */
    override fun onProviderNameNotFound() {
        Logger.d("ZityMapFragment_flow", "fun onProviderNameNotFound")
    }


    /**
     * Shown for a pending registration fee. The first button retries the charge through
     * attemptPayment and the second opens the wallet.
     */
    private fun showPendingRegFeeError() {
        val b1Config = ButtonConfig(
            titleResId = R.string.TRIP_DETAIL_PAYMENT_BUTTON,
            onClick = {
                attemptPayment()
            },
        )

        val b2Config = ButtonConfig(
            titleResId = R.string.GO_TO_WALLET,
            onClick = {
                MainNavigator.goToMyPayments()
            }
        )

        GenericDialogWithImageAndLoading.showInstance(
            context = binding.root.context,
            titleResId = R.string.UNABLE_BOOK_CAR_TITLE,
            descriptionResId = R.string.UNABLE_BOOK_CAR_TEXT,
            drawableResId = R.drawable.ic_big_warning,
            buttonOneConfig = b1Config,
            buttonTwoConfig = b2Config
        )
        return
    }

    /**
     * The close button does nothing beyond dismissing; the other button opens customer service.
     */
    private fun showPendingSpecialInvoiceError() {
        val b1Config = ButtonConfig(
            titleResId = R.string.SPECIAL_INVOICE_ERROR_CLOSE_BTN,
            onClick = {
                //Do nothing
            },
        )

        val b2Config = ButtonConfig(
            titleResId = R.string.SPECIAL_INVOICE_ERROR_GO_BTN,
            onClick = {
                MainNavigator.goToCustomerService()
            }
        )

        GenericDialogWithImageAndLoading.showInstance(
            context = binding.root.context,
            titleResId = R.string.SPECIAL_INVOICE_ERROR_TITLE,
            descriptionResId = R.string.SPECIAL_INVOICE_ERROR_DESC,
            drawableResId = R.drawable.ic_big_warning,
            buttonOneConfig = b1Config,
            buttonTwoConfig = b2Config
        )
        return
    }

    /**
     * Authorization failures offer the payments screen or a plain close. This is the only one of
     * these dialogs whose icon gets the unpaid_red tint.
     */
    private fun showAuthorizeFailedError() {
        val b1Config = ButtonConfig(
            titleResId = R.string.RESERVATION_FAIL_TOP_BUTTON,
            onClick = {
                MainNavigator.goToMyPayments()
            },
        )

        val b2Config = ButtonConfig(
            titleResId = R.string.RESERVATION_FAIL_BOTTOM_BUTTON,
            onClick = {
                //Do nothing
            }
        )

        GenericDialogWithImageAndLoading.showInstance(
            context = binding.root.context,
            titleResId = R.string.RESERVATION_FAIL_TITLE,
            descriptionResId = R.string.RESERVATION_FAIL_DESCRIPTION,
            drawableResId = R.drawable.ic_big_warning,
            buttonOneConfig = b1Config,
            buttonTwoConfig = b2Config,
            drawableTint = ContextCompat.getColor(requireContext(), R.color.unpaid_red)
        )
        return
    }

    /**
     * Uses the same two buttons as the pending fee dialog, so the user can retry the charge
     * repeatedly until it succeeds or they go to the wallet.
     */
    private fun showAttemptPaymentFailedDialog() {
        val b1Config = ButtonConfig(
            titleResId = R.string.TRIP_DETAIL_PAYMENT_BUTTON,
            onClick = {
                attemptPayment()
            },
        )

        val b2Config = ButtonConfig(
            titleResId = R.string.GO_TO_WALLET,
            onClick = {
                MainNavigator.goToMyPayments()
            }
        )

        GenericDialogWithImageAndLoading.showInstance(
            context = binding.root.context,
            titleResId = R.string.FAIL_CHARGE_REG_FEE_TITLE,
            descriptionResId = R.string.FAIL_CHARGE_REG_FEE_TEXT,
            drawableResId = R.drawable.ic_big_warning,
            buttonOneConfig = b1Config,
            buttonTwoConfig = b2Config
        )
        return
    }

    /**
     * The registration fee is charged. An error result, a response with success false, or any
     * thrown exception clears loading and shows the failure dialog. A response of an unexpected
     * type fails the cast and lands in the catch the same way.
     */
    private fun attemptPayment() = lifecycleScope.launch {
        try {
            setLoading(true)

            val rfuc = RegisterFeeUseCase()
            when (val response = rfuc.chargeRegFee()) {
                is Result.Error -> {
                    val errorMessage = response.errorMessageResId
                    val errorInDetail =
                        response.socketErrorDescription

                    setLoading(false)
                    showAttemptPaymentFailedDialog()

                    Logger.e(
                        "ZityMapFragment_flow",
                        "Error @ getPublicity. Cause: ${getString(errorMessage)}"
                    )
                }

                is Result.Success -> {
                    if ((response.data as ChargeRegFeeResponse).success) {
                        setLoading(false)
                    } else {
                        setLoading(false)
                        showAttemptPaymentFailedDialog()
                    }
                }
            }
        }
        catch (e: Exception) {
            setLoading(false)
            showAttemptPaymentFailedDialog()
            Logger.e("ZityMapFragment_flow", "Error @ getPublicity. Cause: ${e.message}")
        }
    }
    //endregion


    //region CACHED RENTALS

    internal suspend fun showCachedRentalIfAny() {
        // Restores the rental persisted in local storage.
        Logger.d("ZityMapFragment_flow", "fun showCachedRentalIfAny")

        getCachedRental().let { rental ->

            Logger.d("ZityMapFragment_flow", "isStarted" + rental?.let { it.isStarted() })
            Logger.d("ZityMapFragment_flow", "isIdle" + rental?.let { it.isIdle() })

            // No cached rental does nothing. An idle (not started) one is observed again without
            // being shown. A started one is put back into RentalManager and VehicleManager,
            // observed and shown, so a trip in progress reappears after the app restarts.
            if (rental == null || !rental.isStarted()) {
                if (rental != null && rental.isIdle()) {
                    RentalManager.startObservingRental(false, this)
                }
            } else {
                RentalManager.currentRental = rental
                VehicleManager.selectedVehicle = rental.vehicle
                RentalManager.startObservingRental(false, this)
                showRentalView(rental)

            }
        }
    }

    /**
     * Returns the stored rental awaiting a rating only when its reservation's customerToken equals
     * the current customer's code; a rating left from another account is ignored.
     */
    private fun pendingRentalRating(): Rental? {
        Logger.d("ZityMapFragment_flow", "fun pendingRentalRating")

        return localStorageManager.pendingRatingRental.let { ratingRental ->
            if (ratingRental == null) {
                return@let null
            }

            val customerToken = localStorageManager.customer.code

            when (ratingRental.reservation.customerToken) {
                customerToken -> ratingRental
                else -> null
            }
        }
    }
    //endregion


    private fun initializeMarket(market: Location) = lifecycleScope.launch {
        // Marks the market initialised before anything else. Returning from auth, or holding a
        // cached rental, launches the market straight away. Otherwise the legal documents check
        // runs first. Its accepted, cancelled and error outcomes all launch the market unless the
        // fragment is destroyed, and observers hear of accepted or cancelled ids only when there
        // are some. When the fragment is not attached, the market is not launched.
        Logger.d("ZityMapFragment_flow", "fun initializeMarket")

        marketInitialised = true
        if (isComingFromAuth) {
            launchMarket(market)
            return@launch
        }

        val cachedRental = getCachedRental()
        if (cachedRental != null) {
            launchMarket(market)
            return@launch
        }

        setLoading(true)

        if (isAdded) {
            // The market is launched once the legal documents are accepted, cancelled or could not be loaded
            LegalDocumentsChecker.checkAndShowDialog(
                activity = requireActivity(),
                serviceId = market.id,
                isZity = true,
                onDocumentsAccepted = { acceptedIds ->
                    if (acceptedIds.isNotEmpty()) {
                        observers.forEach {
                            it.onRequiredActionsAccepted(BaseMapFragment.Observer.RequiredActionOrigin.map_enter, acceptedIds)
                        }
                    }
                    if (!isDestroyed) {
                        launchMarket(market)
                    }
                },
                onCancelled = { acceptedIds ->
                    if (acceptedIds.isNotEmpty()) {
                        observers.forEach {
                            it.onRequiredActionsCancelled(BaseMapFragment.Observer.RequiredActionOrigin.map_enter, acceptedIds)
                        }
                    }
                    if (!isDestroyed) {
                        launchMarket(market)
                    }
                },
                onError = { _ ->
                    if (!isDestroyed) {
                        launchMarket(market)
                    }
                },
            )
            return@launch
        }
    }

    /**
     * Checks for a rental before loading the market's map resources, then clears loading.
     */
    internal fun launchMarket(market: Location) = lifecycleScope.launch {
        Logger.d("ZityMapFragment_flow", "fun launchMarket")

        checkRentalExists(false)
        getMarketResources(market.id)
        setLoading(false)
    }

    private fun changeMarket(market: Location) {
        Logger.d("ZityMapFragment_flow", "fun changeMarket")

        // The permanent GPS notification exists only for markets whose app data enables it and
        // only while GPS is on. Disabled markets and GPS-off cases clear it.
        val showGpsNotification = FirebaseConfigHelper.getAppDataForMarket(market.id).showGpsNotification
        if (showGpsNotification) {
            val gpsActive = GPSHelper.isGpsActive(binding.root.context)
            when (gpsActive) {
                false -> {
                    NotificationFactory().clearPermanentGPSNotification()
                }
                true -> {
                    NotificationFactory().createPermanentGPSNotification(Injector.appContext.getString(R.string.NOTIFICATION_GPS_TEXT))
                }
            }
        } else {
            NotificationFactory().clearPermanentGPSNotification()
        }

        // Filters reset per market. The carousel listener is reattached before the new market is
        // initialised and its vehicles observed.
        MapManager.zityMapFilters.reset()
        MarketManager.currentMarket = market
        binding.mapCarousel.initWithListener(onCarouselCardClickListener)
        initializeMarket(market)
        startObservingVehicles()
    }

    private suspend fun getMarketResources(marketId: String) {
        Logger.d("ZityMapFragment_flow", "fun getMarketResources")

        // Resources load one after another. Zones start their own coroutine and are not awaited.
        // Publicity loads only when the market's config enables it and the customer is not an
        // agent. Each loader toggles loading itself.
        setLoading(true)
        getFilteredZonesForVehicleModel(marketId)
        getParkingList(marketId)
        getIncentivesZones(marketId)
        getBanners(marketId)
        if (FirebaseConfigHelper.getAppDataForMarket(marketId).showPublicity == true) {
            if (!localStorageManager.customer.isAgent) {
                getPublicity(marketId)
            }
        }
    }


    /** Añadimos los marcadores que se ven en el mapa */
    private suspend fun getPublicity(marketId: String) {
        // Disabled entries are dropped. The enabled trip banners are stored for later screens, and
        // the enabled icons are stored and drawn. An error is logged and no markers are drawn.
        Logger.d("ZityMapFragment_flow", "fun getPublicity")

        setLoading(true)
        when (val publicityResult = PublicityUseCases().getMapIconsAndTripDetails(LocationId(marketId))) {
            is Result.Success -> {
                val responseData = publicityResult.data

                val activePubList = responseData.pubPlaces.filter { it.enabled }
                val activeTripList = responseData.tripBanners.filter { it.enabled }

                localStorageManager.iconPubList = activePubList

                localStorageManager.tripDetailsBanners = activeTripList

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
        // A failed request only clears loading; no parking markers are added.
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

    /**
     * With bonus zones visible in the filters, incentives are drawn as zones; otherwise
     * addIncentives draws them the other way.
     */
    private suspend fun getIncentivesZones(marketId: String){
        Logger.d("ZityMapFragment_flow", "fun getIncentives")
        setLoading(true)

        when(val incentivesListResult = GetIncentivesUseCase().getIncentives(marketId)) {
            is Result.Success -> {
                val responseData = incentivesListResult.data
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

    /**
     * An error leaves the list empty. The monitor gets banners and starts only when there is at
     * least one banner and location permission is granted.
     */
    private suspend fun getBanners(marketId: String) {
        Logger.d("ZityMapFragment_flow", "fun getBanners")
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

        if (bannerList.isNotEmpty() && hasLocationPermission()) {
            BannerMonitor.setBanners(bannerList)
            BannerMonitor.start(this)
        }
    }

    /**
     * Marking the flag before navigating keeps onStop from tearing down observers while the
     * banners screen covers the map.
     */
    override fun onBannersEntered(banners: Set<Banner>) {
        Logger.d("ZityMapFragment_flow", "fun onBannersEntered")
        hasShowedBannerActivity = true
        Navigator.goToBanners(this@ZityMapFragment, banners.toList())
    }

    /**
     * Updates are ignored during an active rental so the rental panel stays. An empty list falls
     * back to market markers and an error popup instead of the base handling.
     */
    override fun onVehicleListUpdated(vehicles: List<CarouselItem>) {
        if (RentalManager.isRentalActive) return

        if (vehicles.isEmpty()) {
            MapManager.addMarketMarkers(map)
            isLoadingVehicles = false
            showErrorPopup(R.string.MAP_ERROR_NO_VEHICLES)
            return
        }

        super.onVehicleListUpdated(vehicles)
    }

    /**
     * When the selected vehicle becomes unavailable, the rental state is checked again. The
     * not-available popup is skipped while a rental, booking or instant rental is in progress.
     */
    override fun onVehicleUnavailable(vehicle: CarouselItem) {
        super.onVehicleUnavailable(vehicle)
        if (VehicleManager.selectedVehicle?.carToken == vehicle.carToken) {
            lifecycleScope.launch { checkRentalExists(doNotReselectVehicle = false) }
        }
        if (VehicleManager.selectedVehicle?.carToken == vehicle.carToken
            && RentalManager.isRentalActive.not()
            && isBooking.not()
            && isInstantRental.not()
        ) {
            showErrorPopup(R.string.VEHICLE_NOT_AVAILABLE)
        }
    }

    /**
     * A change to the selected vehicle triggers a fresh rental check for that vehicle.
     */
    override fun onVehicleUpdated(vehicle: CarouselItem) {
        super.onVehicleUpdated(vehicle)
        if (VehicleManager.selectedVehicle?.carToken == vehicle.carToken) {
            lifecycleScope.launch {
                checkRentalExists(doNotReselectVehicle = false)
            }
        }
    }





    /**
     * Start a rental with the selected vehicle
     */
    internal fun startRental() = lifecycleScope.launch{
        // Aborts with a wrong-country popup when the business profile is in use and its
        // locationId, as a string, differs from the vehicle's. With no business profile the string
        // is "null", so it differs from any real location id.
        Logger.d("ZityMapFragment_flow", "fun startRental")
        val selectedVehicle = VehicleManager.selectedVehicle
        when {
            selectedVehicle != null ->
                if(Injector.localStorageManager.isUsingBusinessProfile &&
                    selectedVehicle.vehicle.locationId != Injector.localStorageManager.customer.businessProfile?.locationId.toString()
                ) {
                    // Business profile location doesn´t match the vehicle location
                    showErrorPopup(R.string.ALERT_WRONG_COUNTRY_PROFILE)
                    return@launch
                }
            else -> Unit
        }
        // Vehicle updates stop before the request, so list refreshes do not replace the rental
        // view. Instant rentals use startRentalIgnoreExpire, others startRental. The auth flag is
        // cleared at the end, so a later resume does not replay the action.
        VehicleManager.stopObservingVehicles()
        setLoading(true)

        val shouldForceRentalCloseOnFail = !isComingFromDamages && !isComingFromAuth

        RentalManager.startObservingRental(shouldForceRentalCloseOnFail, this@ZityMapFragment)

        if(isInstantRental.not()) RentalManager.startRental()
        else RentalManager.startRentalIgnoreExpire()

        //update map/rental elements
        MapManager.showParkings(map)
        isComingFromAuth = false
    }

    /**
     * Activate a rental which has already been created
     */
    private fun activateRental() = lifecycleScope.launch {
        // The damages flag is cleared after activation, so the next startObservingRental does not
        // activate again.
        Logger.d("ZityMapFragment_flow", "fun activateRental")
        setLoading(true)
        RentalManager.activateRental()
        isComingFromDamages = false
    }

    /**
     * Cancel an ongoing rental
     */
    internal fun cancelRental() {
        // Loading goes on before the reason dialog. Skip and send each run their cancellation in
        // lifecycleScope through the top-level functions.
        Logger.d("ZityMapFragment_flow", "fun cancelRental")
        Logger.d("ZityMapFragment_flow", RentalManager.currentRental?.toString() ?: "null")
        setLoading(true)

        CancelRentalReasonDialog.showInstance(requireContext(), object : CancelRentalReasonDialog.Listener {
            override fun onSkipClick() {
                lifecycleScope.launch {
                    cancelRentalOnSkipClick()
                }
            }

            override fun onSendClick(reason: CancellationReason) {
                lifecycleScope.launch {
                    cancelRentalOnSendClick(reason)
                }
            }

        })
    }

    /**
     * Finish an ongoing rental
     * @param endTripParkingData parking data of the end trip
     */
    internal fun finishRental(endTripParkingData: EndTripParkingData? = null) = lifecycleScope.launch {
        // Shows a finishing message while RentalManager closes the rental with the optional
        // parking data; success arrives in onRentalClosed.
        Logger.d("ZityMapFragment_flow", "fun finishRental")
        setLoading(true)
        setLoadingMessage(R.string.MAP_FINALIZING_WAIT_PLEASE)
        RentalManager.closeRental(endTripParkingData)
        MapManager.showParkings(map)
    }

    /**
     * Requests standby; RentalManager reports the outcome through onRentalParkedOn or
     * onRentalError.
     */
    internal fun startStandby() = lifecycleScope.launch {
        Logger.d("ZityMapFragment_flow", "fun startStandby")
        setLoading(true)
        RentalManager.parkOn()
    }

    /**
     * Leaves standby; the outcome arrives through onRentalParkedOff or onRentalError.
     */
    internal fun finishStandby() = lifecycleScope.launch {
        Logger.d("ZityMapFragment_flow", "fun finishStandby")
        setLoading(true)
        RentalManager.parkOff()
    }

    private fun showDamagesScreen(force: Boolean, onShouldNotBeShown: () -> Unit = {}  ){
        Logger.d("ZityMapFragment_flow", "fun showDamagesScreen")
        // Without a current rental, a generic error popup is shown and onShouldNotBeShown is not
        // called. force and the callback are passed on to DamagesScreenAction.
        val rental = RentalManager.currentRental ?: return showErrorPopup(R.string.GENERIC_ERROR)
        lifecycleScope.launch{
            DamagesScreenAction(force, this@ZityMapFragment, rental, onShouldNotBeShown)()
        }
    }

    private suspend fun startUpdatingLocation(){
        Logger.d("ZityMapFragment_flow", "fun startUpdatingLocation")
        // Without location permission nothing is collected. conflate keeps only the latest fix
        // while a previous one is being handled. During a started, non-immobilized rental, a copy
        // of the vehicle placed at the user's position goes to LocationUpdateAction. A flow error
        // is logged and ends the collection.
        if(hasLocationPermission()) {
            LocationManager.locationFlow(fusedLocationClient)
                .conflate()
                .onEach { location ->
                    val rental = RentalManager.currentRental
                    rental?.let {
                        if(rental.isStarted() && !rental.deviceInformation.isImmobilized){
                            val vehicle = it.vehicle.copy(
                                latitude = location.latitude,
                                longitude = location.longitude
                            )

                            onMapIsLoaded {
                                LocationUpdateAction(vehicle)(it)
                            }
                        }
                    }
                }
                .catch {
                    logLocationError(it)
                }
                .collect()
        }
    }


    internal fun checkUserDrivingLicense(onValidDrivingLicense: () -> Unit) {

        // With the market check off or no market config, the callback runs at once. A customer
        // with no emission date also passes.
        lifecycleScope.launch {
            val marketConfig = FirebaseConfigHelper.getCurrentMarketConfig()
            val requiredYearsForDrivingLicense = marketConfig?.yearsOfDrivingLicenseExperience ?: 0

            if (marketConfig?.drivingLicenseExperienceActive == true) {

                val customer = localStorageManager.customer
                val drivingLicenseEmissionDate = customer.drivingLicenseEmissionDate
                if (drivingLicenseEmissionDate == null) {
                    onValidDrivingLicense()
                    return@launch
                }

                // The licence must be held for the configured number of years. For example, with 2
                // required years, an emission date plus 2 years that is still in the future shows
                // the insufficient experience dialog with that date; an earlier one passes.
                val minimumDrivingLicenseDrivingDate =
                    drivingLicenseEmissionDate.plusYears(requiredYearsForDrivingLicense.toLong())

                if (minimumDrivingLicenseDrivingDate == null) {
                    DialogFactory.showAlertDialog(
                        context = requireActivity(),
                        message = getString(R.string.CANCEL_BOOKING_REASON_ERROR),
                        negativeButtonText = getString(R.string.ACCEPT)
                    )
                } else if (minimumDrivingLicenseDrivingDate.isAfter(LocalDateTime.now())) {
                    DialogFactory.showInsufficientDrivingLicenseExperienceDialog(
                        requireContext(),
                        minimumDrivingLicenseDrivingDate
                    )
                } else {
                    onValidDrivingLicense()
                }

            } else {
                onValidDrivingLicense()
            }
        }
    }


    /**
     * Loading shows while remote config is fetched. Missing permission or GPS off blocks the
     * action. Each blocked case shows a popup and clears isInstantRental, so an interrupted
     * instant rental does not resume.
     */
    internal fun checkUserDistance(vehicle: CarouselItem, onValidDistance: () -> Unit) {
        Logger.d(TAG, "fun checkUserDistance")

        setLoading(true)
        FirebaseConfigHelper.fetchRemoteConfig { config ->
            setLoading(false)

            if (!hasLocationPermission() || !GPSHelper.isGpsActive(requireContext())) {
                // Show error popup to enable gps location services and permissions.
                showErrorPopup(R.string.MAP_NO_LOCATION_PERMISSION_TO_MANAGE_DOORS)

                isInstantRental = false

            } else {

                val userLocation: android.location.Location? = LocationManager.currentLocation
                // Reads userDistance for the current market from the config's app data, falling
                // back to 200 when there is no market, no entry or no value.
                val maxDistanceInMetersAllowed =
                    MarketManager.currentMarket?.id?.let { marketId ->
                        config.appData()?.get(marketId)?.userDistance
                    } ?: "200".toInt()

                // User location can be null, so in this case, lock and unlock the doors
                // is not allowed.
                userLocation?.let {
                    // Location.distanceTo returns metres. For example, 250 against a limit of 200
                    // blocks the action with a message quoting 200, while 150 continues.
                    val distanceToVehicle = userLocation.distanceTo(vehicle.location)
                    if (distanceToVehicle > maxDistanceInMetersAllowed) {
                        // Show error popup saying that the location is far from
                        // the vehicle.
                        val maxDistanceForAppText = getString(
                            R.string.MAP_TOO_FAR_FROM_VEHICLE_TO_MANAGE_DOORS,
                            maxDistanceInMetersAllowed
                        )
                        showErrorPopup(maxDistanceForAppText)

                        isInstantRental = false
                    } else {
                        onValidDistance()
                    }

                } ?: run {
                    // Show error popup saying that the location is far from the
                    // vehicle.
                    val maxDistanceForAppText = getString(
                        R.string.MAP_TOO_FAR_FROM_VEHICLE_TO_MANAGE_DOORS,
                        maxDistanceInMetersAllowed
                    )
                    showErrorPopup(maxDistanceForAppText)

                    isInstantRental = false
                }
            }
        }
    }


    //region Additional fees

    private fun showFeesPopup(onFeesEnd: () -> Unit) {
        // Reservations without a code, and agents, skip the popup and continue straight to
        // onFeesEnd.
        Logger.d(TAG, "setupAdditionalFeesView")

        val reservationCode = RentalManager.currentRental?.reservation?.code ?: ""
        val customer = Injector.localStorageManager.customer

        if (reservationCode.isEmpty() || customer.isAgent) {
            // No fees to show for this rental or customer.
            onFeesEnd()
            return
        }

        lifecycleScope.launch {
            FeesPopupAction(reservationCode, this@ZityMapFragment, onFeesEnd)()
        }
    }

    private fun hideAdditionalFeesView() {
        Logger.d(TAG, "hideAdditionalFeesView")
        // Dismisses the fees dialog; hideAdditionalFeesViewIgnoreCallback below uses
        // dismissInstanceIgnoreCallback instead.
        FeesDialog.dismissInstance()
    }

    private fun hideAdditionalFeesViewIgnoreCallback() {
        Logger.d(TAG, "hideAdditionalFeesView")
        FeesDialog.dismissInstanceIgnoreCallback()
    }

    //endregion


    //region Vehicle Tutorial

    private fun showVehicleTutorialIfNeeded(
        vehicleModelString: String,
        onTutorialFinished: () -> Unit = {}
    ) {
        // VehicleTutorialHelper decides per customer and model whether the tutorial is due;
        // otherwise the flow continues immediately.
        val customerCode = Injector.localStorageManager.customer.code
        val vehicleModel = ModelType.from(vehicleModelString.lowercase())
        if (VehicleTutorialHelper.mustShowPopupFor(customerCode, vehicleModel)) {
            showVehicleTutorial(vehicleModelString, onTutorialFinished)
        } else {
            onTutorialFinished()
        }
    }

    internal fun showVehicleTutorial(
        vehicleModelString: String,
        onTutorialFinished: () -> Unit = {}
    ) {
        // Show tutorial only for the models provided.
        if (vehicleModelString.lowercase() != "zoe" &&
            vehicleModelString.lowercase() != "spring"
        ) {
            onTutorialFinished()
            return
        }

        val customerCode = Injector.localStorageManager.customer.code
        val vehicleModel = ModelType.from(vehicleModelString.lowercase())

        // The tutorial is recorded as shown before the dialog opens, and the dialog receives the
        // continuation callback.
        VehicleTutorialHelper.setVehicleIsShownForCustomer(customerCode, vehicleModel)
        VehicleTutorialDialog.showInstance(requireActivity(), vehicleModel, onTutorialFinished)
    }

    //endregion

    private fun showUnder21DialogIfConditionsMet(): Job = lifecycleScope.launch {
        // Get current market data to check if minimum age is required.
        var marketId = MarketManager.getMarketByLocationOrNull()?.id

        // When no market matches, the stored locations are scanned with a geodesic polygon test
        // against the last known location. If several polygons contain it, the last one wins
        // because forEach keeps overwriting.
        if (marketId == null) {
            // Fall back to the market whose area contains the last known location.
            val lastLocation = LocationManager.awaitLastLocation(
                LocationServices.getFusedLocationProviderClient(
                    Injector.appContext
                )
            )
            localStorageManager.locations.forEach { location ->
                if (lastLocation != null &&
                    PolyUtil.containsLocation(LocationManager.toLatLng(lastLocation), location.polygon(), true)
                ) {
                    marketId = location.id
                }
            }
        }

        // Market rates are looked up by market id. Both age and ageFee must be set for the check
        // to apply.
        val marketData = localStorageManager.rate[marketId]
        // Check if the market has minimum age requirement.
        if (marketData?.age == null || marketData.ageFee == null) {
            return@launch
        }

        // Check if under21 dialog has already been shown. If so, don't show it again.
        if (localStorageManager.hasUnder21DialogBeenShown) {
            return@launch
        }

        // Check if current user is underage.
        val customer = localStorageManager.customer
        val customerAge = customer.customerAge
        // A customer with no known age counts as underage, so the dialog is shown. For example,
        // with a required age of 21, a customer of 19 sees it and one of 25 does not.
        if (customerAge != null && customerAge >= marketData.age!!) {
            return@launch
        }

        // Show legal notice dialog.
        Under21Dialog.showInstance(requireContext(), marketData)
    }


    /**
     * Reopens the end-of-trip confirmation as a parking case with the given data.
     */
    override fun onSaveClick(endTripParkingData: EndTripParkingData?) {
        EndOfTripConfirmationDialog.newInstance(isInParking = true, endTripParkingData)
            .show(childFragmentManager, "EndOfTripConfirmationDialog")
    }

    override fun onPopupFinished(endTripParkingData: EndTripParkingData?) {
        // Confirming the end-of-trip flow closes the rental with the chosen parking data.
        finishRental(endTripParkingData)
    }

    override fun hasChangedProfile(hasChangedProfile: Boolean) {
        // Nothing happens when the profile was not changed; a confirmed change goes to the other profile.
        if (hasChangedProfile) {
            if (Injector.localStorageManager.isUsingBusinessProfile) changeToPersonalProfile() else changeToBusinessProfile()
        }
    }

}
