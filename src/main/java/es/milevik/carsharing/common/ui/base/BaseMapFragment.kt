/*
 * Base fragment for the app's map screens: it gets a GoogleMap from the child SupportMapFragment,
 * keeps work queued until that map exists, reacts to session and connectivity changes, and turns
 * VehicleManager callbacks into markers and carousel updates. Control runs from init through
 * initMap and loadMap, and then notifyMapIsLoaded runs every action that onMapIsLoaded queued
 * before the map was ready. onStart uses mustRefreshMapAfterOnCreate so that refreshMap runs once
 * per creation. refreshMap then leads to checkConnectivityAndContinue or checkPendingRentalRating,
 * and resumeObservers runs when the session connects. Error dialogs with the same text are shown
 * only once at a time, and a multi-step tutorial popup blurs the map behind it.
 */
package es.milevik.carsharing.common.ui.base

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.RenderEffect
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Size
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.ktx.awaitMap

import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.extensions.hasPermission
import es.milevik.carsharing.common.firebase.FirebaseConfigHelper
import es.milevik.carsharing.common.helpers.ConnectivityMonitor
import es.milevik.carsharing.common.managers.LocationManager
import es.milevik.carsharing.common.managers.MapManager
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.common.managers.VehicleManager
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.widget.CarouselView
import es.milevik.carsharing.common.ui.widget.LoginBottomNavigationView
import es.milevik.carsharing.common.ui.widget.MapInfoWindowAdapter
import es.milevik.carsharing.common.ui.widget.RentalView
import es.milevik.carsharing.common.ui.widget.SwitchServiceBottomView
import es.milevik.carsharing.common.ui.widget.TutorialPopupView
import es.milevik.carsharing.common.utils.ConnectionUtils
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.common.utils.ViewUtils.addSystemWindowInsetToPadding
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.data.network.socket.model.MapPubIcon
import es.milevik.carsharing.data.network.socket.session.SocketSessionManager
import es.milevik.carsharing.databinding.MapFragmentBinding
import es.milevik.carsharing.map.GlideMapFragment
import es.milevik.carsharing.map.SearchAssetAgentDialog
import es.milevik.carsharing.map.ZityMapFilters
import es.milevik.carsharing.map.ZityMapFragment
import es.milevik.carsharing.map.banners.SwitchServiceConfirmDialog
import es.milevik.carsharing.model.CarouselItem
import es.milevik.carsharing.model.Incentive
import es.milevik.carsharing.model.Location
import es.milevik.carsharing.model.Parking
import es.milevik.carsharing.model.Service
import es.milevik.carsharing.model.Vehicle
import es.milevik.carsharing.model.Zone
import es.milevik.carsharing.startup.landing.LoginManager

import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Subclasses must supply onInitOrResume, centerOnUser and showMapFilters. The concrete subclass
 * type also changes behaviour: ZityMapFragment draws the full marker set in showVehiclesView and
 * switches to Glide in changeMap, and GlideMapFragment hides the agent plate search.
 */
abstract class BaseMapFragment :
    ViewBindingBaseFragment<MapFragmentBinding>(), VehicleManager.VehicleObserver,
    MapManager.IMapManager, TutorialPopupView.Listener, SwitchServiceBottomView.SelectServiceListener {

    /**
     * Reads the binding on every access, so it works only while the view binding exists.
     */
    val loginBottomNavigationView: LoginBottomNavigationView get() = binding.bottomNavigationWarning

    override val bindingInflater: (LayoutInflater) -> ViewBinding = MapFragmentBinding::inflate

    private var filterMenuItem: MenuItem? = null
    private var buttonsListener: IMenuButtons? = null
    /**
     * Reads MapManager's shared filter object, so every map fragment sees the same filter state.
     */
    private val zityMapFilters: ZityMapFilters get() = MapManager.zityMapFilters
    private val isGlide get() = this is GlideMapFragment
    /**
     * The tutorial popup now on screen, or null. showTutorialPopup dismisses it before opening the
     * next step.
     */
    private var currentTutorialView: PopupWindow? = null

    /**
     * The setter also drives the loading message: true shows MAP_UPDATING_AVAILABLE_VEHICLES and
     * false clears it. onStop, onVehicleError and showVehiclesView reset it to false.
     */
    internal var isLoadingVehicles = false
        set(value) {
            field = value
            setLoadingMessage(if (value) R.string.MAP_UPDATING_AVAILABLE_VEHICLES else null)
        }

    /**
     * Implemented by the host activity and picked up in onAttach with a safe cast. If the activity
     * doesn't implement it, the drawer button does nothing.
     */
    interface IMenuButtons {
        fun onOpenDrawerButtonClicked()
    }

    /**
     * Assigned only in loadMap. onMapIsLoaded, changeMap and loadMap check isInitialized before
     * they read it.
     */
    lateinit var map: GoogleMap
        protected set

    /**
     * Created in initViews, together with the activity-result launcher it uses for login.
     */
    lateinit var loginManager: LoginManager
        protected set

    val localStorageManager: LocalStorageManager by lazy { Injector.localStorageManager }
    /**
     * Texts of the error dialogs now open. A text is removed when its dialog is dismissed, so the
     * same text can be shown again later but never twice at once.
     */
    private val errorPopupMessagesStack = ArrayList<String>()
    /**
     * The default reaction centres the car, or the parking it is in. It runs for carousel
     * selections and for vehicle marker clicks.
     */
    protected open val onVehicleSelected = { vehicle: CarouselItem -> centerVehicleOrParking(vehicle) }
    open val onCarouselCardClickListener: CarouselView.OnCarouselCardClickListener? = null
    open val onRentalViewClickListener: RentalView.OnRentalViewClickListener? = null
    /**
     * Every method has an empty default, so an implementer overrides only the events it needs.
     * Instances in observers are notified on marker clicks, info-window clicks and location-button
     * clicks.
     */
    interface Observer {
        fun onParkingClicked(parking: Parking) {}
        fun onVehicleClicked(vehicle: CarouselItem) {}
        fun onMapInfoWindowClicked(marker: Marker) {}
        fun onMyLocationButtonClicked() {}
        fun onMarketClicked(market: Location) {}
        suspend fun onNearestVehicleAvailable(vehicle: CarouselItem) {}
        fun onRequiredActionsAccepted(
            origin: RequiredActionOrigin, documentsIds: List<String>
        ) {
        }

        fun onRequiredActionsCancelled(
            origin: RequiredActionOrigin, documentsIds: List<String>
        ) {
        }

        suspend fun onPublicityIconClicked(mapPubIcon: MapPubIcon) {}

        enum class RequiredActionOrigin {
            map_enter, before_reservation
        }
    }

    /**
     * Lazy, so requireContext is first called on first use, which must come after the fragment is
     * attached.
     */
    protected val fusedLocationClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(requireContext())
    }

    /**
     * Actions waiting for the map. CopyOnWriteArrayList lets notifyMapIsLoaded iterate over a
     * snapshot while the list changes. Because map is assigned before that loop runs, a call made
     * during the loop executes at once and is not queued.
     */
    private val mapObservers: MutableList<suspend (GoogleMap) -> Unit> =
        CopyOnWriteArrayList<suspend (GoogleMap) -> Unit>()
    /**
     * Set when connectivity is lost or observers could not resume. When the connection returns,
     * the connectivity listener uses it to call checkSessionStatus.
     */
    private var mustWaitForConnectivity = false

    /**
     * Starts as a snapshot of the monitor and is later changed only by connectivityListener.
     */
    protected var isConnectivityAvailable =
        Injector.connectivityMonitor.isConnectivityAvailable()

    protected val connectivityMonitor: ConnectivityMonitor = Injector.connectivityMonitor

    /**
     * Acts only when the value changes. Example: true then false sets mustWaitForConnectivity. A
     * later false then true reconnects the socket session with the stored token and, because the
     * flag is set, calls checkSessionStatus. Repeating the same value does nothing.
     */
    internal val connectivityListener = { isConnected: Boolean ->
        val lastValue = isConnectivityAvailable
        isConnectivityAvailable = isConnected
        if (isConnected != lastValue) {
            if (isConnected) {
                lifecycleScope.launch {
                    Injector.sessionManager.connect(Injector.localStorageManager.token.orEmpty())
                }
            }
            Logger.d(TAG, "Connectivity changed from $lastValue to $isConnected.")
            Logger.d(FLOW_TAG, "Connectivity changed from $lastValue to $isConnected.")
            if (!isConnected) {
                mustWaitForConnectivity = true
            }
            if (isConnected && mustWaitForConnectivity) {
                checkSessionStatus()
            }
        }
    }

    //The flag mustRefreshMapAfterOnCreate allows BaseMapFragment differentiate
    //between onStart events caused by the Activity returning to foreground
    //(must not refresh the map) and onStart events caused by the MapFragment
    //being added (must refresh the map)
    internal var mustRefreshMapAfterOnCreate = true

    /**
     * Collection runs only while the fragment is at least STARTED. Every status emission that
     * finds the session connected calls resumeObservers, so it can run several times per
     * lifecycle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.d(FLOW_TAG, "fun onCreate")
        super.onCreate(savedInstanceState)
        mustRefreshMapAfterOnCreate = true
        lifecycleScope.launchWhenStarted {
            Injector.sessionManager.status.collect {
                if (Injector.sessionManager.isConnected) {
                    resumeObservers()
                }
            }
        }
    }

    /**
     * On the first start after creation the block passed to launchWithSessionConnected refreshes
     * the map; on later starts it only shows loading while the session is disconnected. Logged-out
     * users are refreshed and start observing vehicles right away below. Whichever path reads
     * mustRefreshMapAfterOnCreate first clears it, so only one of them refreshes.
     */
    override fun onStart() {
        super.onStart()
        Logger.d(FLOW_TAG, "fun onStart")
        delegateLoading = true
        ConnectionUtils.launchWithSessionConnected(lifecycleScope, Injector.sessionManager) {
            if (mustRefreshMapAfterOnCreate) {
                mustRefreshMapAfterOnCreate = false
                refreshMap()
            } else {
                if(!Injector.sessionManager.isConnected) {
                    setLoading(true)
                }
            }
        }
        if (!isUserLoggedIn && mustRefreshMapAfterOnCreate) {
            mustRefreshMapAfterOnCreate = false
            refreshMap()
            startObservingVehicles()
        }
        if (isUserLoggedIn) {
            loginBottomNavigationView.hide()
        }
    }

    /**
     * initMapButtons also runs in init, so the button listeners are set again on every resume. The
     * subclass hook runs before the navigator marks the MAP item as current.
     */
    override fun onResume() {
        super.onResume()
        LocationManager.checkMockLocation(requireActivity())
        onInitOrResume()
        MainNavigator.updateCurrentItem(MainNavigator.MenuItem.MAP.ordinal)
        initMapButtons()
    }

    abstract fun onInitOrResume()

    /**
     * Clears the map first. Logged-out or offline users go through checkConnectivityAndContinue;
     * everyone else reaches the checkPendingRentalRating hook, which is empty here.
     */
    protected open fun refreshMap() {
        Logger.d(FLOW_TAG, "fun refreshMap")
        cleanMap()
        if (!isUserLoggedIn || !isConnectivityAvailable) {
            checkConnectivityAndContinue()
        } else {
            checkPendingRentalRating()
        }
    }

    protected open fun checkPendingRentalRating() {}

    /**
     * Resetting isLoadingVehicles also clears the loading message through its setter.
     */
    override fun onStop() {
        Logger.d(FLOW_TAG, "fun onStop")
        super.onStop()
        LocationManager.checkMockLocation(requireActivity())
        isLoadingVehicles = false
    }

    /**
     * The filter menu item and the floating filter button stay disabled and hidden until
     * showVehiclesView calls updateFilterIconState(true). The support call button is hidden too.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Logger.d(FLOW_TAG, "fun onCreateOptionsMenu")
        inflater.inflate(R.menu.map_menu, menu)
        filterMenuItem = menu.findItem(R.id.menu_filter)
        filterMenuItem?.isEnabled = false
        binding.filterButton.visibility = View.GONE
        updateCallIconState(false)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroy() {
        Logger.d(FLOW_TAG, "fun onDestroy")
        super.onDestroy()
    }

    /**
     * Views are set up before initMap starts loading the map asynchronously, so the carousel and
     * loginManager exist before any map callback fires.
     */
    override fun init() {
        Logger.d(FLOW_TAG, "fun init")
        onInitOrResume()
        setHasOptionsMenu(true)
        delegateLoading = true
        initMapButtons()
        initViews()
        initMap()
    }

    /**
     * Shows the switch-service confirmation once. The argument is then set to false in the
     * fragment's arguments bundle, which is kept with the fragment, so recreation doesn't show it
     * again.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        buttonsListener = activity as? IMenuButtons
        if (arguments?.getBoolean(ARG_SHOW_CONFIRM_POPUP) == true) {
            SwitchServiceConfirmDialog.show(childFragmentManager)
            arguments?.putBoolean(ARG_SHOW_CONFIRM_POPUP, false)
        }
    }

    /**
     * If no map can be loaded, a generic error is shown and actions queued through onMapIsLoaded
     * never run.
     */
    private fun initMap() {
        lifecycleScope.launch {
            val map = loadMap()
            if (map == null) {
                Logger.e(TAG, "init: couldn't get a valid MapFragment.")
                showErrorPopup(R.string.GENERIC_ERROR)
                return@launch
            }
            notifyMapIsLoaded(map)
        }
    }

    /**
     * Returns the Job of the coroutine that sets the support-call listener. The plate search icon
     * is visible only for agent customers on a map other than GlideMapFragment.
     */
    private fun initMapButtons(): Job {
        binding.navDrawerButton.setOnClickListener {
            buttonsListener?.onOpenDrawerButtonClicked()
        }
        binding.filterButton.setOnClickListener { showMapFilters() }

        binding.switchButton.setOnClickListener { changeMap() }

        binding.searchPlateIcon.visibility =
            if (Injector.localStorageManager.customer.isAgent && !isGlide) {
                View.VISIBLE
            } else {
                View.GONE
            }
        binding.searchPlateIcon.setOnClickListener {
            SearchAssetAgentDialog.showInstance(requireContext(),
                { carousel -> onCarouselCardClickListener?.onBookVehicleClick(carousel) },
                { carousel -> onCarouselCardClickListener?.onRentVehicleClick(carousel) },
                { carousel -> onCarouselCardClickListener?.onVehicleAddressClick(carousel) })
        }
        updateCallIconState(false)
        return lifecycleScope.launch {
            binding.btnCallSupport.setOnClickListener {
                // The phone number comes from the Firebase app data for the current market. With
                // no current market or no number, the click does nothing.
                MarketManager.currentMarket?.let { FirebaseConfigHelper.getAppDataForMarket(it.id).phoneNumber }?.let { phone -> phoneCall(phone) }
            }
        }
    }

    /**
     * The target is the other service: a ZityMapFragment switches to Glide, and any other subclass
     * switches to Zity.
     */
    private fun changeMap() {
        cleanMap()
        // MapManager's record of the cleared markers goes too, or the next map redraws its selected car.
        if (this::map.isInitialized) {
            MapManager.removeAllMarkers(map)
            MapManager.removeListeners(map)
        }
        val service = if (this is ZityMapFragment) Service.Glide else Service.Zity
        MainNavigator.changeMap(service)
    }

    /**
     * In the base class this acts only for logged-out users; subclasses can add the logged-in
     * path.
     */
    protected open fun checkSessionStatus() {
        Logger.d(FLOW_TAG, "fun checkSessionStatus")
        if (!isUserLoggedIn) {
            checkConnectivityAndContinue()
        }
    }

    /**
     * Returns the launched Job. The check waits for the map; online it resumes observers, offline
     * it leaves the flag so connectivityListener can continue later.
     */
    internal fun checkConnectivityAndContinue() = lifecycleScope.launch {
        Logger.d(FLOW_TAG, "fun checkConnectivityAndContinue")
        onMapIsLoaded {
            if (isConnectivityAvailable) {
                resumeObservers()
            } else {
                mustWaitForConnectivity = true
            }
        }
    }

    /**
     * The base version only recomputes the flag, which is false while online. Subclasses override
     * it to restart their observation.
     */
    internal open suspend fun resumeObservers() {
        Logger.d(FLOW_TAG, "fun resumeObservers")
        mustWaitForConnectivity = !isConnectivityAvailable
    }

    /**
     * registerForActivityResult must be called before the fragment reaches STARTED, so initViews
     * has to run early in the lifecycle.
     */
    protected open fun initViews() {
        Logger.d(FLOW_TAG, "fun initViews")
        binding.mapCarousel.initWithListener(onCarouselCardClickListener)
        binding.mapCarousel.setOnVehicleSelectedListener { onVehicleSelected(it) }
        binding.mapElementsContainer.addSystemWindowInsetToPadding(
            right = true, left = true
        )
        val activityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                loginManager.handleLoginResult(it, requireActivity() as AppCompatActivity)
            }
        // The callbacks are success, a second outcome that only stops loading, and error. The
        // error dialog is posted with runOnUiThread; if the activity is gone, no dialog appears
        // but the stack trace is still printed.
        loginManager = LoginManager(activityResultLauncher, {
            setLoading(false)
            showTutorialIfNeeded()
            loginBottomNavigationView.hide()
        }, {
            setLoading(false)
        }, { error ->
            activity?.runOnUiThread {
                setLoading(false)
                DialogFactory.showAlertDialog(
                    context = requireActivity(),
                    message = error.translate(requireContext()),
                    positiveButtonText = getString(R.string.OK_BTN)
                )
            }
            error.printStackTrace()
        })
        loginBottomNavigationView.setLoginManager(loginManager)
    }

    /**
     * The clearing is deferred through onMapIsLoaded, so before the map loads it is queued and
     * runs on load.
     */
    fun cleanMap() {
        Logger.d(FLOW_TAG, "fun cleanMap")
        lifecycleScope.launch {
            onMapIsLoaded { googleMap ->
                googleMap.clear()
                hideCarousel()
            }
        }
    }

    /**
     * Passes isUpdating = true so showVehiclesView doesn't add the whole marker set again. The
     * callers have already changed the one marker concerned.
     */
    private fun updateCarousel(
        mustShowCarousel: Boolean = false, mustCenterVehicle: Boolean = false
    ) {
        Logger.d(FLOW_TAG, "fun updateCarousel")
        showVehiclesView(
            VehicleManager.getFilteredVehicles(), mustShowCarousel, mustCenterVehicle, true
        )
    }

    /**
     * Posting waits for the view's pending layout. If the carousel is already visible the callback
     * runs at once; otherwise it runs when show completes.
     */
    internal fun showCarousel(onActionEnd: () -> Unit = {}) {
        Logger.d(FLOW_TAG, "fun showCarousel")
        val mapCarousel = binding.mapCarousel
        mapCarousel.post {
            when (mapCarousel.visibility) {
                View.VISIBLE -> {
                    onActionEnd()
                }
                else -> {
                    mapCarousel.show {
                        onActionEnd()
                    }
                }
            }
        }
    }

    /**
     * Mirrors showCarousel: the callback runs immediately when the carousel isn't visible,
     * otherwise after hide completes.
     */
    internal fun hideCarousel(onActionEnd: () -> Unit = {}) {
        Logger.d(FLOW_TAG, "fun hideCarousel")
        val mapCarousel = binding.mapCarousel
        mapCarousel.post {
            when (mapCarousel.visibility) {
                View.VISIBLE -> {
                    mapCarousel.hide { onActionEnd() }
                }
                else -> {
                    onActionEnd()
                }
            }
        }
    }

    /**
     * The icon is reloaded from the shared filters, so it reflects whether filters are active.
     * filterMenuItem is null until onCreateOptionsMenu runs, and then only the floating button
     * changes.
     */
    protected fun updateFilterIconState(isEnabled: Boolean) {
        Logger.d(FLOW_TAG, "fun updateFilterIconState: $isEnabled")
        filterMenuItem?.let {
            it.setIcon(zityMapFilters.filterMenuIcon)
            it.isEnabled = isEnabled
        }
        binding.filterButton.visibility = if (isEnabled) View.VISIBLE else View.GONE
    }

    protected fun updateCallIconState(isEnabled: Boolean) {
        Logger.d(FLOW_TAG, "fun updateCallIconState: $isEnabled")
        binding.btnCallSupport.isEnabled = isEnabled
        binding.btnCallSupport.visibility = if (isEnabled) View.VISIBLE else View.GONE
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so the user still places the
     * call.
     */
    internal fun phoneCall(phoneNumber: String) {
        val intent = Intent(
            Intent.ACTION_DIAL,
            Uri.fromParts(
                "tel",
                phoneNumber,
                null
            )
        )
        startActivity(intent)
    }

    /**
     * Always enables filters, hides the call button and clears loading. The full marker set is
     * added only by ZityMapFragment and only when isUpdating is false. Centering uses
     * VehicleManager.selectedVehicle, not the list, so nothing moves when no vehicle is selected.
     */
    protected open fun showVehiclesView(
        vehicles: List<CarouselItem>,
        mustShowCarousel: Boolean,
        mustCenterVehicle: Boolean,
        isUpdating: Boolean = false,
        refreshAll: Boolean = false
    ) {
        Logger.d(FLOW_TAG, "fun showVehiclesView-> mustShowCarousel: $mustShowCarousel")
        Logger.d(TAG, "showVehiclesView: for market ${MarketManager.currentMarket?.name}")
        binding.mapCarousel.setVehicles(vehicles, refreshAll)
        updateFilterIconState(true)
        updateCallIconState(false)
        isLoadingVehicles = false
        if (!isUpdating && this is ZityMapFragment) {
            MapManager.addVehicleMarkers(map, vehicles)
        }
        setLoading(false)
        if (mustShowCarousel) {
            showCarousel()
        }
        if (mustCenterVehicle) {
            VehicleManager.selectedVehicle?.let {
                binding.mapCarousel.moveTo(it)
                centerVehicleOrParking(it)
            }
        }
        showTutorialIfNeeded()
    }

    /**
     * Nothing is shown when the fragment isn't added or the socket session reports the app in the
     * background. Only ASSET_RESERVATION_EXPIRED gets a formatted argument, the minutes left.
     */
    internal fun showErrorPopup(
        @StringRes message: Int, onPositiveButtonClick: () -> Unit = {}
    ) {
        Logger.d(FLOW_TAG, "fun showErrorPopup")
        Logger.e(TAG, "Error@ZityMapFrag: $message")
        if (!isAdded) return
        if ((Injector.sessionManager as? SocketSessionManager)?.isAppInBackground == true) {
            return
        }
        if (message == R.string.ASSET_RESERVATION_EXPIRED) {
            try {
                // The stored value is expected in quotes with a space between date and time. The
                // quotes are stripped, the space becomes T and a Z is appended, so Instant.parse
                // reads it as UTC. A null or malformed value throws and falls through to the plain
                // message.
                val timestamp = Injector.localStorageManager.lastAttemptedRentalTimeout!!.let {
                    val withoutQuotes = it.substring(1, it.length - 1)
                    val tmp = withoutQuotes.replace(" ", "T") + "Z"
                    tmp
                }
                val currentInstant = Instant.now().truncatedTo(ChronoUnit.SECONDS)
                val pickupMinusFiveMinInstant = Instant.parse(timestamp)
                val timeDifference = Duration.between(currentInstant, pickupMinusFiveMinInstant)
                // Example: 7 min 40 s ahead gives toMinutes 7, so "7". 40 s ahead, or a time
                // already past, gives 0 or less, so "<1".
                val minutesLeft = timeDifference.toMinutes().takeIf { it >= 1 } ?: "<1"
                val errorMessage = getString(message, minutesLeft)
                showErrorPopup(errorMessage, onPositiveButtonClick)
            } catch (e: Exception) {
                Logger.e(TAG, "Error processing time left on expired reservation.")
                showErrorPopup(getString(message), onPositiveButtonClick)
            }
        } else {
            val errorMessage = getString(message)
            showErrorPopup(errorMessage, onPositiveButtonClick)
        }
    }

    /**
     * Open, so subclasses can intercept every string error. It forwards to the full overload with
     * no title.
     */
    protected open fun showErrorPopup(
        message: String, onPositiveButtonClick: () -> Unit = {}
    ) {
        showErrorPopup(message = message, title = null, onPositiveButtonClick = onPositiveButtonClick)
    }

    /**
     * Stops loading before anything else, so an error never leaves the loading state on, even when
     * a duplicate is suppressed.
     */
    protected fun showErrorPopup(
        message: String,
        title: String? = null,
        onPositiveButtonClick: () -> Unit = {},
        onNegativeButtonClick: () -> Unit = {},
        view: View? = null
    ) {
        Logger.d(FLOW_TAG, "fun showErrorPopup")
        setLoading(false)

        // We want to avoid duplicate error messages being shown.
        if (!errorPopupMessagesStack.contains(message)) {
            errorPopupMessagesStack.add(message)
            DialogFactory.showAlertDialog(
                context = requireActivity(),
                title = title,
                message = message,
                positiveButtonText = getString(R.string.ACCEPT),
                onPositiveButtonClick = onPositiveButtonClick,
                onNegativeButtonClick = onNegativeButtonClick,
                onDismiss = { errorPopupMessagesStack.remove(message) },
                view = view
            )
        }
    }

    /**
     * Only the first call looks up R.id.map_fragment, awaits the map and initializes the
     * MapManager helpers. Later calls reuse map but set up location, style, listeners and marker
     * and zoom observation again.
     */
    private suspend fun loadMap(): GoogleMap? {
        Logger.d(FLOW_TAG, "fun loadMap")
        if (!this::map.isInitialized) {
            val mapFragment = childFragmentManager.findFragmentById(R.id.map_fragment)
                as? SupportMapFragment
            if (mapFragment == null) {
                Logger.e(TAG, "Failed to get SupportMapFragment, cannot initialize Map.")
                return null
            }
            // awaitMap suspends until the map is ready. The run block returns null from loadMap
            // itself.
            map = mapFragment.awaitMap() ?: run {
                Logger.e(TAG, "Failed to get SupportMapFragment, cannot initialize Map.")
                return null
            }
            MapManager.initMapManagers(map)
        }
        if (hasLocationPermission()) {
            map.isMyLocationEnabled = true
            // The built-in button is turned off in favour of the layout's locationButton. That
            // button recenters smoothly, calls the hook and then notifies every observer.
            map.uiSettings.isMyLocationButtonEnabled = false
            binding.locationButton.apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    MapManager.smoothCenterUser(map)
                    onCurrentLocationClicked()
                    for (observer in observers) {
                        observer.onMyLocationButtonClicked()
                    }
                }
            }
            Logger.d(TAG, "Center user in map")
            lifecycleScope.launch { centerUser() }
        }
        MapManager.style(map, R.raw.map_style)

        context?.let {
            map.setInfoWindowAdapter(MapInfoWindowAdapter(it))
            MapManager.addOnInfoWindowClickListener(googleMap = map) { marker ->
                observers.forEach { observer -> observer.onMapInfoWindowClicked(marker) }
                // Dispatches on the marker's tag: Incentive goes to the subclass hook, Zone does
                // nothing, Parking loads its details in a coroutine, and any other tag opens
                // navigation to the marker position.
                when(val tag = marker.tag) {
                    is Incentive -> {
                        requestIncentiveDetailsAndShowPopup(tag)
                    }
                    is Zone -> {}
                    is Parking -> {
                        // The parking's info, with the cars inside it, loads in a coroutine.
                        lifecycleScope.launch {
                            loadMapAndShowParking(marker, it, tag)
                        }
                    }
                    else -> {
                        Navigator.goToGMaps(it, marker.position)
                    }
                }
            }
        }
        // The fragment itself receives the clicks through MapManager.IMapManager.onMapClicked.
        MapManager.addOnMapClickListener(googleMap = map, listener = this)
        startObservingMarkerClicks()
        startObservingZoomChanges()
        return map
    }

    protected open fun startObservingZoomChanges() {}

    protected open fun requestIncentiveDetailsAndShowPopup(incentive: Incentive) {}

    internal open fun getFilteredZonesForVehicleModel(marketId: String) {}

    protected open fun onCurrentLocationClicked() {}

    internal abstract suspend fun centerOnUser()

    /**
     * When the map exists, the observer runs now in the caller's coroutine and suspends the caller
     * until it finishes. Otherwise it waits for notifyMapIsLoaded; if loading fails it never runs.
     */
    protected suspend fun onMapIsLoaded(observer: suspend (GoogleMap) -> Unit) {
        if (this::map.isInitialized) {
            observer(map)
        } else {
            mapObservers.add(observer)
        }
    }

    /**
     * Runs queued actions one after another in the order they were added, then empties the queue.
     * A suspending action delays the ones after it.
     */
    private suspend fun notifyMapIsLoaded(map: GoogleMap) {
        for (observer in mapObservers) {
            observer(map)
        }
        mapObservers.clear()
    }

    /**
     * Observers are told first, then the fragment's own selection runs. Parking clicks count as
     * user actions.
     */
    protected open fun startObservingMarkerClicks() {
        Logger.d(FLOW_TAG, "fun startObservingMarkerClicks")
        MapManager.setOnParkingClickListener(
            googleMap = map, onParkingClicked = { parking ->
                observers.forEach { observer -> observer.onParkingClicked(parking) }
                onParkingSelected(parking, true)
            })

        MapManager.setOnVehicleClickListener(googleMap = map, onVehicleClicked = { vehicle ->
            observers.forEach { observer -> observer.onVehicleClicked(vehicle) }
            onVehicleSelected(vehicle)
        })
    }

    /**
     * Outside an active rental, a tap on empty map clears the selected vehicle, its marker and the
     * carousel. During a rental a tap changes nothing.
     */
    override fun onMapClicked(position: LatLng) {
        Logger.d(FLOW_TAG, "fun onMapClicked")
        if (!RentalManager.isRentalActive) {
            VehicleManager.selectedVehicle = null
            MapManager.removeSelectedMarker(map)
            hideCarousel()
        }
    }

    /**
     * A car with a non-blank parkId is looked up among the stored parkings of the current market.
     * If that parking is found, it is selected with this car; with no match, or no parkId, the car
     * itself is centred.
     */
    fun centerVehicleOrParking(carouselItem: CarouselItem) {
        if (!carouselItem.vehicle.parkId.isNullOrBlank()) {
            val parking = localStorageManager.parkings[MarketManager.currentMarket?.id]
                ?.firstOrNull { it.id == carouselItem.vehicle.parkId }
            if (parking == null) {
                centerVehicle(carouselItem)
            } else {
                onParkingSelected(parking, fromUserAction = false, carouselItem)
            }
        } else {
            centerVehicle(carouselItem)
        }
    }

    /**
     * CenterVehicleAction is the queued observer, so centering waits for the map when needed.
     */
    protected fun centerVehicle(carouselItem: CarouselItem) {
        Logger.d(FLOW_TAG, "fun centerVehicle")
        lifecycleScope.launch {
            onMapIsLoaded(CenterVehicleAction(this@BaseMapFragment, carouselItem))
        }
    }

    /**
     * Accepting reopens the filters so the user can loosen them.
     */
    private fun showMapFiltersErrorDialog() {
        Logger.d(FLOW_TAG, "fun showMapFilterErrorDialog")

        DialogFactory.showPopupDialog(
            fragmentManager = childFragmentManager,
            title = getString(R.string.MAP_FILTER_NO_RESULTS_TITLE),
            description = getString(R.string.MAP_FILTER_NO_RESULTS_MESSAGE),
            onAcceptClicked = { showMapFilters() }
        )
    }

    abstract fun showMapFilters()

    /**
     * The optional list and flag are passed unchanged to VehicleManager once the map is ready.
     * This fragment is registered as the observer that receives the callbacks below.
     */
    open fun startObservingVehicles(
        vehicles: List<Vehicle>? = null, doNotReselectVehicle: Boolean = false
    ) {
        lifecycleScope.launch {
            Logger.d(FLOW_TAG, "fun startObservingVehicles")
            setLoading(false)
            // The vehicles are drawn on the map, so they are observed once it has loaded.
            onMapIsLoaded { VehicleManager.startObservingVehicles(this@BaseMapFragment, vehicles, doNotReselectVehicle) }
        }
    }

    /**
     * Going through the setter shows the updating-vehicles message.
     */
    override fun onStartObservingVehicles() {
        Logger.d(FLOW_TAG, "fun onStartObservingVehicles")
        isLoadingVehicles = true
    }

    /**
     * A full list shows the carousel and centres the selected vehicle, if one is set.
     */
    override fun onVehicleListUpdated(vehicles: List<CarouselItem>) {
        Logger.d(FLOW_TAG, "fun onVehicleListUpdated")
        isLoadingVehicles = false
        showVehiclesView(
            vehicles = vehicles, mustShowCarousel = true, mustCenterVehicle = true
        )
    }

    /**
     * Adds a single marker, then rebuilds the carousel from the filtered list without redrawing
     * every marker.
     */
    override fun onVehicleAvailable(vehicle: CarouselItem) {
        Logger.d(FLOW_TAG, "fun onVehicleAvailable")
        MapManager.addVehicleMarker(map, vehicle)
        updateCarousel()
    }

    /**
     * If the filtered list is now empty, active filters lead to the no-results dialog; otherwise
     * market markers and a no-vehicles error are shown. If cars remain, the view recentres only
     * when the removed car has the selected car's license plate.
     */
    override fun onVehicleUnavailable(vehicle: CarouselItem) {
        Logger.d(FLOW_TAG, "fun onVehicleUnavailable")
        MapManager.removeVehicleMarker(map, vehicle)

        if (VehicleManager.getFilteredVehicles().isEmpty()) {
            if (zityMapFilters.isActive()) {
                showMapFiltersErrorDialog()
            } else {
                MapManager.addMarketMarkers(map)
                isLoadingVehicles = false
                showErrorPopup(R.string.MAP_ERROR_NO_VEHICLES)
            }
            hideCarousel()
        } else {
            val selectedVehicle = VehicleManager.selectedVehicle
            updateCarousel(
                mustCenterVehicle = selectedVehicle?.licensePlate == vehicle.licensePlate
            )
        }
    }

    override fun onVehicleUpdated(vehicle: CarouselItem) {
        Logger.d(FLOW_TAG, "fun onVehicleUpdated")
        MapManager.updateVehicleMarker(map, vehicle)
        updateCarousel()
    }

    /**
     * Offline errors are silent because connectivityListener handles reconnection. During a rental
     * the session is reconnected when needed and no dialog appears. Otherwise accepting the error
     * restarts vehicle observation.
     */
    override fun onVehicleError(@StringRes message: Int) {
        Logger.d(FLOW_TAG, "fun onVehicleError")
        isLoadingVehicles = false
        if (!Injector.connectivityMonitor.isConnectivityAvailable()) return
        if (RentalManager.isRentalActive) {
            if (!Injector.sessionManager.isConnected) {
                lifecycleScope.launch {
                    Injector.sessionManager.connect(Injector.localStorageManager.token.orEmpty())
                }
            }
        } else {
            showErrorPopup(R.string.GENERIC_ERROR) {
                startObservingVehicles()
            }
        }
    }

    /**
     * The car to select is the one passed in. If none is passed, it is the first filtered car
     * whose parking id or parkId matches, and only when numberCars > 0. The carousel moves only
     * while the rental view isn't visible. selectedVehicle is reassigned only when the license
     * plate differs.
     */
    protected open fun onParkingSelected(
        parking: Parking, fromUserAction: Boolean = false, vehicle: CarouselItem? = null
    ) {
        MapManager.centerParking(map, parking, parking.isGlide)
        MapManager.addSelectedParkingMarker(map, parking)
        MapManager.showInfoWindow(map, parking)
        val selectedVehicle = vehicle ?: if (parking.numberCars > 0) {
            VehicleManager.getFilteredVehicles().firstOrNull {
                it.parking?.id == parking.id || it.vehicle.parkId == parking.id
            }
        } else null
        if (selectedVehicle != null && binding.mapRental.visibility != View.VISIBLE) {
            showCarousel()
            binding.mapCarousel.moveTo(selectedVehicle, false)
        }
        selectedVehicle?.let {
            if (VehicleManager.selectedVehicle?.licensePlate != it.licensePlate) {
                VehicleManager.selectedVehicle = it
            }
        }
    }

    /**
     * Returns at once without location permission. Exceptions from fetching the last location or
     * from centering are logged as warnings and not rethrown.
     */
    suspend fun centerUser() {
        Logger.d(FLOW_TAG, "fun centerUser")
        if (!hasLocationPermission()) return
        try {
            LocationManager.awaitLastLocation(fusedLocationClient)
            onMapIsLoaded { centerOnUser() }
        } catch (e: Exception) {
            Logger.w(TAG, "Unable to get last known location", e)
        }
    }

    protected fun hasLocationPermission(): Boolean {
        Logger.d(FLOW_TAG, "fun hasLocationPermission")
        // A detached fragment has no activity and reports false.
        return activity?.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) ?: false
    }

    val isUserLoggedIn: Boolean
        get() = localStorageManager.isUserLoggedIn

    /**
     * A set, so adding the same observer twice has no effect.
     */
    val observers: MutableSet<Observer> = mutableSetOf()

    companion object {
        private const val TAG = "BaseMapFragment"
        private const val FLOW_TAG = "${TAG}_flow"
        // Argument key read and reset in onAttach.
        const val ARG_SHOW_CONFIRM_POPUP = "showConfirmPopup"
    }

    /**
     * The tutorial always starts at the Menu step, and only for a customer the local storage still
     * marks as needing it.
     */
    private fun showTutorialIfNeeded() {
        if (localStorageManager.mustShowTutorialForCurrentCustomer()) {
            showTutorial(TutorialPopupView.Step.Menu)
        }
    }

    /**
     * Each step points at its own button; any other step shows nothing.
     */
    private fun showTutorial(step: TutorialPopupView.Step) {
        when (step) {
            TutorialPopupView.Step.Menu -> showTutorialPopup(binding.navDrawerButton, step)
            TutorialPopupView.Step.Filter -> showTutorialPopup(binding.filterButton, step)
            TutorialPopupView.Step.Service -> showTutorialPopup(binding.switchButton, step)
            else -> { /* Do nothing */
            }
        }
    }

    /**
     * Posted so the anchor has been laid out before its screen position is read. Outside touches
     * dismiss the popup. Its dismiss listener removes the blur, clears the reference and, for the
     * Service step, records the tutorial as seen.
     */
    private fun showTutorialPopup(anchor: View, step: TutorialPopupView.Step) {
        anchor.post {
            currentTutorialView?.dismiss()
            val popupWindow = PopupWindow(anchor.context).apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                height = WindowManager.LayoutParams.WRAP_CONTENT
                width = WindowManager.LayoutParams.MATCH_PARENT
                isOutsideTouchable = true
                setOnDismissListener {
                    removeBlurEffect(binding.mapFragment)
                    removeBlurEffect(binding.mapCarousel)
                    currentTutorialView = null
                    if (step == TutorialPopupView.Step.Service) {
                        localStorageManager.addTutorialSeenByCustomer(localStorageManager.customer.code)
                    }
                }
            }
            val view = TutorialPopupView(anchor.context).apply {
                this.step = step
                listener = this@BaseMapFragment
            }
            popupWindow.contentView = view

            val location = IntArray(2)
            anchor.getLocationOnScreen(location)
            // Measures at exactly the root view's width and with unbounded height, so the height
            // is known before showing.
            popupWindow.contentView.measure(
                View.MeasureSpec.makeMeasureSpec(anchor.rootView.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            val popupSize = Size(popupWindow.contentView.measuredWidth, popupWindow.contentView.measuredHeight)
            
            // Places the popup's bottom on the anchor's top edge: an anchor at y = 300 with a
            // measured height of 200 shows the popup at y = 100.
            popupWindow.showAtLocation(anchor, Gravity.TOP or Gravity.START, location[0], location[1] - popupSize.height)
            setBlurEffect(binding.mapFragment)
            setBlurEffect(binding.mapCarousel)
            currentTutorialView = popupWindow
        }
    }

    private fun removeBlurEffect(view: View?) {
        // RenderEffect exists only from API 31 (S); older devices and a null view are left
        // unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || view == null) return
        view.setRenderEffect(null)
    }

    private fun setBlurEffect(view: View?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || view == null) return
        // Blur radius 10 on both axes; CLAMP extends the edge pixels.
        view.setRenderEffect(RenderEffect.createBlurEffect(10f, 10f, Shader.TileMode.CLAMP))
    }

    /**
     * Service is the last step, so finishing it records the customer as having seen the tutorial.
     * Any other step opens the step whose value is one higher.
     */
    override fun onNextButtonClicked(currentStep: TutorialPopupView.Step) {
        currentTutorialView?.dismiss()
        currentTutorialView = null
        if (currentStep == TutorialPopupView.Step.Service) {
            localStorageManager.addTutorialSeenByCustomer(localStorageManager.customer.code)
        } else {
            showTutorial(TutorialPopupView.Step.from(currentStep.value + 1))
        }
    }

    /**
     * Menu is the first step, so going back from it only closes the popup.
     */
    override fun onPreviousButtonClicked(currentStep: TutorialPopupView.Step) {
        currentTutorialView?.dismiss()
        currentTutorialView = null
        if (currentStep != TutorialPopupView.Step.Menu) {
            showTutorial(TutorialPopupView.Step.from(currentStep.value - 1))
        }
    }

    /**
     * Any selection switches the map; the service passed in isn't read here.
     */
    override fun onServiceSelected(service: Service) {
        changeMap()
    }

    fun showSwitchServicePopup() {
        // Passes this fragment as the listener, so the choice reaches onServiceSelected.
        binding.switchServiceBottomView.show(this)
    }
}
