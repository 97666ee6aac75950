/*
 * Drives the Glide map screen: it picks a Glide company by country, checks the legal documents and
 * the user's profile for that company, then fetches its parkings and the vehicles around a
 * searched point and shows them as markers and a carousel. Most searches go through
 * searchByLocation, which either reloads the company's parkings through loadParkingsAndVehicles or
 * reloads only the vehicles through loadVehicles. loadVehicles records lastSearchedLocation and
 * draws the search circle. Shared mutable fields such as lastSearchedLocation, isShowingWorldMap,
 * shouldRefresh and searchingInProgress decide what loadMapData, onResume and centerOnUser do
 * next, and ShowWorldMapAction clears them when the world map is shown. Picker results come back
 * through activity result launchers registered as fields, and these re-run the search with the new
 * address, dates or company.
 */
package es.milevik.carsharing.map

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import es.milevik.carsharing.R
import es.milevik.carsharing.authentication.signup.models.FieldsScope
import es.milevik.carsharing.authentication.signup.models.NewProfile
import es.milevik.carsharing.booking.views.dialog.BookingTutorialDialog
import es.milevik.carsharing.common.dates.prettyDateTimeShort
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.extensions.toArrayList
import es.milevik.carsharing.common.managers.GlideRatingManager
import es.milevik.carsharing.common.managers.LocationManager
import es.milevik.carsharing.common.managers.MapManager
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.managers.VehicleManager
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.base.BaseActivity
import es.milevik.carsharing.common.ui.base.BaseMapFragment
import es.milevik.carsharing.common.ui.widget.CarouselView
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.glide.model.GlideAddress
import es.milevik.carsharing.data.network.api.glide.model.GlideAvailabilityTimelineResponse
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.data.network.api.glide.model.GlideCompany
import es.milevik.carsharing.data.network.mapbox.MapBoxService
import es.milevik.carsharing.databinding.MapFragmentBinding
import es.milevik.carsharing.map.banners.SwitchServiceConfirmDialog
import es.milevik.carsharing.map.whenwhere.PickerState
import es.milevik.carsharing.model.CarouselItem
import es.milevik.carsharing.model.Parking
import es.milevik.carsharing.model.Service
import es.milevik.carsharing.model.Vehicle
import es.milevik.carsharing.usecases.authentication.RequiredFieldsUseCase
import es.milevik.carsharing.usecases.glide.GetGlideCountriesUseCase
import es.milevik.carsharing.usecases.glide.GetGlideMemberUseCase
import es.milevik.carsharing.usecases.glide.GetGlideParkingsUseCase
import es.milevik.carsharing.usecases.glide.ProfilesUseCase
import kotlinx.coroutines.launch
import java.util.Date

class GlideMapFragment : BaseMapFragment() {

    companion object {

        private const val TAG = "GlideMapFragment"
        private const val FLOW_TAG = TAG + "_flow"

        const val EXTRA_PARKING = "parking"

        const val ARG_EXTRA_PARKING = "extraParking"
        const val ARG_EXTRA_ADDRESS = "extraAddress"
        const val ARG_EXTRA_START_DATE = "startDate"
        const val ARG_EXTRA_END_DATE = "endDate"
        const val ARG_BOOKING = "booking"
        const val ARG_LOCATION = "location"
        const val ARG_VEHICLE = "vehicle"

        /**
         * Passes the flag through the arguments bundle under the "showConfirmPopup" key.
         */
        fun newInstance(showConfirmPopup: Boolean = false): GlideMapFragment {
            Logger.d(FLOW_TAG, "fun newInstance")
            return GlideMapFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("showConfirmPopup", showConfirmPopup)
                }
            }
        }
    }

    /**
     * True while the country overlay is shown instead of parkings. showWorldMap and
     * ShowWorldMapAction set it and doLoadParkingsAndVehicles clears it. loadVehicles,
     * centerOnUser and loadMapData check it, and loadVehicles skips loading while it is set.
     */
    internal var isShowingWorldMap: Boolean = false
    internal var userSelectedAddress: GlideAddress? = null
    /**
     * Parking the user picked explicitly. loadVehicles shows its name as the where text and then
     * clears it, so it lasts for a single search.
     */
    internal var userSelectedParking: Parking? = null
    /**
     * Centre of the last finished vehicle search, set only at the end of loadVehicles. It drives
     * the search circle, the RADIUS_CIRCLE distance test in onParkingSelected and the reload on
     * resume.
     */
    internal var lastSearchedLocation: LatLng? = null
    private var startDate: Date? = null
    private var endDate: Date? = null
    /**
     * Created once by drawSearchCircle and only moved after that; ShowWorldMapAction removes it
     * and sets it to null.
     */
    internal var circle: Circle? = null
    internal var selectedParking: Parking? = null
    /**
     * Set when searchByLocation starts and cleared by its completion callbacks; onResume skips its
     * reload while it is set.
     */
    private var searchingInProgress = false
    /**
     * When true, the next searchByLocation reloads the company's parkings even if cached ones
     * exist; it is cleared once loadMapData's chosen load finishes.
     */
    internal var shouldRefresh = false
    /**
     * Kept by createProfile, together with fallbackLocation, before the profile form opens, so
     * that createProfileLauncher can resume loading the same company at the same location.
     */
    internal var glideCompany: GlideCompany? = null
    internal var fallbackLocation: LatLng? = null

    override fun onStart() {
        super.onStart()
        (activity as? BaseActivity)?.refreshInfoBannerStatus()
    }

    override fun onInitOrResume() {
        setCurrentService()
        handleParkingIdIntent()
    }

    private fun setCurrentService() {
        Injector.localStorageManager.currentService = Service.Glide
    }

    /**
     * Consumes a parking passed in the activity intent. The extra is removed at once so a later
     * resume does not select it again. Then the company of the parking's country is loaded, and
     * the parking is looked up again by id in the loaded list before it is selected.
     */
    private fun handleParkingIdIntent() {
        val activity = requireActivity()
        val intent = activity.intent
        if (intent.hasExtra(EXTRA_PARKING)) {
            val parking: Parking? = intent.getParcelableExtra(EXTRA_PARKING)
            intent.removeExtra(EXTRA_PARKING)
            resetWhereTextView()
            resetWhenTextView()
            val countryCode = parking?.site?.address?.country ?: ""
            val latLng = parking?.latLng
            // Selects the instance held by VehicleManager rather than the intent's copy, and does
            // nothing if the loaded list has no parking with that id.
            val onParkingsLoaded: () -> Unit = {
                val verifiedParking = VehicleManager.getGlideParkings().firstOrNull { it.id == parking?.id}
                verifiedParking?.let { this.onParkingSelected(it, true) }
            }
            searchInCountry(countryCode, latLng, onParkingsLoaded = onParkingsLoaded)
        }
    }

    internal fun resetWhenTextView(){
        startDate = null
        endDate = null
        setWhenText()
    }

    internal fun resetWhereTextView() {
        userSelectedAddress = null
        setWhereText(userSelectedAddress?.formattedAddress)
    }

    override val onCarouselCardClickListener = object : CarouselView.OnCarouselCardClickListener {
        override fun onVehicleAddressClick(vehicle: CarouselItem) {
            Navigator.goToGMaps(requireContext(), LocationManager.toLatLng(vehicle.location))
        }

        override fun onVehicleModelClick(vehicle: CarouselItem) {

        }

        // Items that are already bookings open the booking screen, and availability timelines open
        // the timeslot picker, whose result comes back to timeslotPickerLauncher. Any other item
        // type is ignored.
        override fun onBookVehicleClick(vehicle: CarouselItem) {
            if (vehicle is GlideBooking) {
                goToBooking(vehicle)
            } else {
                (vehicle as? GlideAvailabilityTimelineResponse)?.let { Navigator.goToTimeslotPicker(requireContext(), it,
                    lastSearchedLocation, timeslotPickerLauncher) }
            }
        }

        override fun onRentVehicleClick(vehicle: CarouselItem) {
        }

        override fun onNCVTutorialClick(vehicle: CarouselItem) {
            // A null isConnected is treated as false.
            val dialogFragment = BookingTutorialDialog.newInstance(vehicle.vehicle.isConnected ?: false)
            dialogFragment.show(
                childFragmentManager, "DialogBookingTutorial"
            )
        }

        override fun onBonusedVehicleClick(vehicle: CarouselItem) {
        }
    }

    /**
     * Maps a carousel item to its parking by id and selects it as a non-user action, so
     * userSelectedParking is left unchanged. Nothing is selected when the parking is not in the
     * loaded list.
     */
    override val onVehicleSelected: (CarouselItem) -> Unit = { vehicle: CarouselItem ->
        val parking = VehicleManager.getGlideParkings().firstOrNull { it.id == vehicle.parking?.id }
        parking?.let { this.onParkingSelected(it, fromUserAction = false, vehicle) }
    }

    fun refreshMap(shouldRefresh: Boolean) {
        // The flag is stored even when the fragment is not attached, so the next loadMapData or
        // searchByLocation still sees it.
        this.shouldRefresh = shouldRefresh
        if (shouldRefresh && this.isAdded)
            lifecycleScope.launch { loadMapData() }
    }

    private fun goToBooking(glideBooking: GlideBooking?) {
        glideBooking?.let { Navigator.goToBooking(requireContext(), it) }
    }

    /**
     * When a previous search exists and the parking lies more than RADIUS_CIRCLE meters from it, a
     * new search runs around the parking first. The base selection then happens on the reloaded
     * copy found by id. For example, a parking 12000 m from lastSearchedLocation exceeds 9000 m
     * and triggers searchByLocation at the parking's coordinates, while one 4000 m away is
     * selected directly.
     */
    public override fun onParkingSelected(parking: Parking, fromUserAction: Boolean, vehicle: CarouselItem?) {
        selectedParking = parking
        if (fromUserAction) {
            userSelectedParking = parking
        }
        MapManager.removeKmlLayers(map)

        if (lastSearchedLocation != null) {
            val parkingLocation = parking.latLng
            val distanceToLastSearchedLocation = SphericalUtil.computeDistanceBetween(parkingLocation,
                LatLng(lastSearchedLocation!!.latitude, lastSearchedLocation!!.longitude))
            if (distanceToLastSearchedLocation > RADIUS_CIRCLE) {
                searchByLocation(parking.latitude, parking.longitude) {
                    val selectedParking = VehicleManager.getGlideParkings().firstOrNull { it.id == parking.id}
                    selectedParking?.let { super.onParkingSelected(it, fromUserAction, vehicle) }
                }
            } else {
                super.onParkingSelected(parking, fromUserAction, vehicle)
            }
        } else {
            super.onParkingSelected(parking, fromUserAction, vehicle)
        }
    }

    /**
     * Clears both the selection kept in this fragment and the one kept in VehicleManager, after
     * the base handling.
     */
    override fun onMapClicked(position: LatLng) {
        super.onMapClicked(position)
        selectedParking = null
        VehicleManager.selectedVehicle = null
    }

    /**
     * The current service is set before super.init runs. The member fetch is awaited before the
     * map callbacks are registered, so centering and the marker and zoom observers start only
     * after that call returns.
     */
    override fun init() {
        localStorageManager.currentService = Service.Glide
        super.init()
        lifecycleScope.launch {
            // Refresh the Glide member before the map is shown.
            GetGlideMemberUseCase().getMember(false)
            onMapIsLoaded {
                centerOnUser()
                startObservingMarkerClicks()
                startObservingZoomChanges()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Repeats the last search on resume unless a search is still running; without a previous
        // search nothing is reloaded here.
        if (!searchingInProgress && lastSearchedLocation != null) loadLastSearchedLocation()
        lifecycleScope.launch {
            GlideRatingManager.checkOnGlideMap(requireContext())
        }
    }

    /**
     * Chooses the reload by priority: an existing search wins, then the world map if it is already
     * shown, then a search around the user when MarketManager reports a Glide location, and
     * otherwise the world map. The three branches without a search clear shouldRefresh here, while
     * in the search branch loadLastSearchedLocation clears it once the search completes.
     */
    internal suspend fun loadMapData() {
        when {
            lastSearchedLocation != null -> loadLastSearchedLocation()
            isShowingWorldMap -> {
                showWorldMap()
                shouldRefresh = false
            }
            MarketManager.isGlideLocation() -> {
                showGlideForCurrentLocation()
                shouldRefresh = false
            }
            else -> {
                showWorldMap()
                shouldRefresh = false
            }
        }
    }

    private fun loadLastSearchedLocation() {
        // Passes shouldRefresh as forceFetch, then reselects any previously selected parking with
        // the previously selected vehicle.
        searchByLocation(lastSearchedLocation?.latitude, lastSearchedLocation?.longitude, shouldRefresh) {
            shouldRefresh = false
            selectedParking?.let { onParkingSelected(it, fromUserAction = false,
                vehicle = VehicleManager.selectedVehicle)
            }
        }
    }

    /**
     * Leaves the camera alone when a search or the world map is already shown; otherwise it
     * centers only when MarketManager reports a Glide location.
     */
    override suspend fun centerOnUser() {
        if (lastSearchedLocation != null) return
        if (isShowingWorldMap) return

        if (MarketManager.isGlideLocation()) {
            MapManager.centerUser(map, isGlide = true)
        }
    }

    private fun showGlideForCurrentLocation() {
        // Does nothing when no current location is known; otherwise it always forces a fetch.
        LocationManager.currentLocation?.let {
            searchByLocation(it.latitude, it.longitude, true)
        }
    }

    override fun startObservingZoomChanges() {
        Logger.d(FLOW_TAG, "fun startObservingZoomChanges")
        // The callback fires when zoom crosses the 7f threshold passed to MapManager. The
        // isShowingWorldMap guard keeps it from switching to the world map again while it is
        // already shown.
        MapManager.setOnMarketsZoomEntered(map, 7f) {
            if (!isShowingWorldMap) {
                Logger.d(TAG, "OnWorldMapZoomEntered: showCountriesView")
                showWorldMap()
            }
        }
    }

    /**
     * Wraps the suspending popup helper in a coroutine so callers need not suspend. onCompletion
     * receives the document ids from the popup, and onError runs through the popup's cancel
     * action.
     */
    private fun showLegalDocumentsPopup(
        serviceId: String,
        onCompletion: (List<String>) -> Unit = { },
        onError: () -> Unit = {},
    ) {
        lifecycleScope.launch {
            val action = {
                    legalDocumentIds: List<String> -> onCompletion(legalDocumentIds)
            }
            val cancelAction = { onError() }
            // The nullable id selects the suspending helper in ShowLegalDocumentsPopup.kt.
            val companyServiceId: String? = serviceId
            showLegalDocumentsPopup(companyServiceId, action, cancelAction)
        }
    }

    private fun showWorldMap() {
        // Waits for the map before switching. isShowingWorldMap is set before ShowWorldMapAction
        // runs, and the action sets it again at its end.
        lifecycleScope.launch {
            onMapIsLoaded {
                isShowingWorldMap = true
                onWorldMapLoaded()
            }
        }
    }

    // Clears the searches and shows the countries where bookings are offered.
    private suspend fun onWorldMapLoaded() = ShowWorldMapAction(this)(map)

    // Loads the Glide company of the given country and then its parkings and vehicles.
    internal fun searchInCountry(
        countryCode: String,
        fallbackLocation: LatLng? = null,
        forceReloading: Boolean = false,
        onParkingsLoaded: () -> Unit = {}
    ) {
        lifecycleScope.launch {
            val currentGlideCompany = localStorageManager.selectedGlideCompany
            // Skips all loading when the country matches the already selected company, compared
            // ignoring case, unless forceReloading is set; onParkingsLoaded still runs in that
            // case.
            if (countryCode.equals(currentGlideCompany?.countryCode, true) && !forceReloading) {
                onParkingsLoaded()
                return@launch
            }

            // Get GlideCompany associated to the country code.
            val glideCompany = GetGlideCountriesUseCase().getGlideCompany(countryCode)
            // With no company for the country, the map only centers on the fallback location, and
            // onParkingsLoaded runs only when such a location exists.
            if (glideCompany == null) {
                if (fallbackLocation != null) {
                    MapManager.centerUserOnParkPoint(map, fallbackLocation)
                    onParkingsLoaded()
                }
            } else {
                // Use the user's location when it is in the same country, otherwise the fallback location.
                val currentLocation = LocationManager.currentLocation?.let {
                    var chosenLocation: LatLng? = null
                    if (countryCode.equals(
                            LocationManager.getCountryCodeForGlideLocation(it.latitude, it.longitude),
                            true
                        )
                    ) {
                        chosenLocation = LocationManager.toLatLng(it)
                    }
                    // For example, a user located outside countryCode gets fallbackLocation, which
                    // may itself be null.
                    chosenLocation = chosenLocation ?: fallbackLocation
                    chosenLocation
                } ?: run {
                    fallbackLocation
                }
                loadParkingsAndVehicles(glideCompany, currentLocation) {
                    onParkingsLoaded()
                }
                // Runs as soon as loadParkingsAndVehicles returns. When the profile checks apply,
                // that happens before the popup callbacks have loaded any parkings.
                startObservingMarkerClicks()
            }
        }
    }

    // Call to Glide Parkings endpoint to get the parkings to be displayed on the map. If we do not
    // already have a profile activated we get Creation Form Model to create the new profile.
    internal suspend fun loadParkingsAndVehicles(
        glideCompany: GlideCompany,
        fallbackLocation: LatLng? = null,
        checkProfileAndDocs: Boolean = true,
        onParkingsLoaded: () -> Unit = {}
    ) {
        // For logged-in users with checks enabled, the company is selected only after the legal
        // documents popup and the profile check succeed, and loading runs in a new coroutine, so
        // this function returns before parkings load. A cancelled popup leads back to the world
        // map. Otherwise the company is selected at once and loading is awaited, with
        // checkProfileAndDocs passed on as forceFetch.
        if (checkProfileAndDocs && localStorageManager.isUserLoggedIn) {
            showLegalDocumentsPopup(glideCompany.companyId, onCompletion = {
                legalDocumentIds -> checkUserProfile(glideCompany, legalDocumentIds, fallbackLocation) {
                    setSelectedGlideCompany(glideCompany)
                    lifecycleScope.launch {
                        doLoadParkingsAndVehicles(fallbackLocation, onParkingsLoaded = onParkingsLoaded)
                    }
                }
            }, onError = { showWorldMap() })
        } else {
            setSelectedGlideCompany(glideCompany)
            doLoadParkingsAndVehicles(fallbackLocation, checkProfileAndDocs, onParkingsLoaded)
        }
    }

    /**
     * Looks for a profile whose serviceId matches the company id. If none is found, or fetching
     * profiles fails, createProfile is called. An existing profile is activated: success calls
     * userProfileLoaded and failure returns to the world map. The loading indicator shown here is
     * hidden on each branch, either here or inside createProfile.
     */
    private fun checkUserProfile(
        glideCompany: GlideCompany,
        legalDocumentIds: List<String>,
        fallbackLocation: LatLng? = null,
        userProfileLoaded: () -> Unit
    ) {
        this@GlideMapFragment.setLoading(true)
        lifecycleScope.launch {
            when (val profilesResult = ProfilesUseCase().getBffProfiles()) {
                is Result.Success -> {
                    val userProfile = profilesResult.data.firstOrNull { it.serviceId == glideCompany.companyId }
                    if (userProfile == null) {
                        createProfile(glideCompany, legalDocumentIds, fallbackLocation, userProfileLoaded)
                    } else {

                        // If we already have a profile, we have to activate it.
                        val responseProfileActivation = ProfilesUseCase().activateProfile(userProfile.serviceId)
                        this@GlideMapFragment.setLoading(false)
                        when (responseProfileActivation) {
                            is Result.Success -> {
                                userProfileLoaded()
                            }
                            is Result.Error -> {
                                val errorMessageResId = responseProfileActivation.errorMessageResId
                                val serverMessage = responseProfileActivation.socketErrorDescription
                                // TODO: Get initialization errorMessage and show error in popup
                                showWorldMap()
                            }
                        }
                    }
                }
                is Result.Error -> {
                    val errorMessageResId = profilesResult.errorMessageResId
                    val serverMessage = profilesResult.socketErrorDescription
                    createProfile(glideCompany, legalDocumentIds, fallbackLocation, userProfileLoaded)
                }
            }
        }
    }

    /**
     * Asks RequiredFieldsUseCase which fields the company still needs. A failure returns to the
     * world map. A non-empty list opens the data form and leaves completion to
     * createProfileLauncher. An empty list creates the profile directly with the given legal
     * document ids.
     */
    private suspend fun createProfile(
        glideCompany: GlideCompany,
        legalDocumentIds: List<String>,
        fallbackLocation: LatLng?,
        onCompletion: () -> Unit
    ) {
        val companyId = glideCompany.companyId
        val requiredFieldsResult = RequiredFieldsUseCase().getAllFields(companyId, true,false, false)
        when (requiredFieldsResult) {
            is Result.Error -> {
                val errorMessageResId = requiredFieldsResult.errorMessageResId
                val serverMessage = requiredFieldsResult.socketErrorDescription
                this.setLoading(false)
                showWorldMap()
                return
            }
            is Result.Success -> {
                if (requiredFieldsResult.data.isNotEmpty()) {
                    SwitchServiceConfirmDialog.dismiss(childFragmentManager)
                    this.setLoading(false)

                    // More fields are required to create the profile. We have
                    // to launch the activity that shows the fields list.
                    this@GlideMapFragment.searchingInProgress = false
                    this@GlideMapFragment.fallbackLocation = fallbackLocation
                    this@GlideMapFragment.glideCompany = glideCompany
                    Navigator.goToSomeBasicData(
                        requireActivity(),
                        FieldsScope.CREATE_PROFILE,
                        glideCompany.companyId,
                        null,
                        legalDocumentIds.toArrayList(),
                        null,
                        createProfileLauncher
                    )
                    return
                }
            }
        }
        val newProfile = NewProfile(glideCompany.companyId, legalDocumentIds.toMutableList())
        val createOrUpdateResponse = ProfilesUseCase().createProfile(newProfile)
        when (createOrUpdateResponse) {
            is Result.Success ->{
                this.setLoading(false)
                onCompletion()
            }
            is Result.Error -> {
                val errorMessageResId = createOrUpdateResponse.errorMessageResId
                val serverMessage = createOrUpdateResponse.socketErrorDescription
                this.setLoading(false)
                showWorldMap()
                return
            }
        }
    }

    /**
     * Leaves the world map state, fetches the selected company's parkings and draws them. With a
     * fallback location it centers there and loads the vehicles around it without the
     * empty-results warning. onParkingsLoaded runs on every path, after the vehicles when they are
     * loaded, and isLoadingVehicles is cleared on each path.
     */
    internal suspend fun doLoadParkingsAndVehicles(
        fallbackLocation: LatLng? = null,
        forceFetch: Boolean = true,
        onParkingsLoaded: () -> Unit = {}
    ) {
        isShowingWorldMap = false
        isLoadingVehicles = true
        MapManager.removeKmlLayers(map)
        val parkingsResult =
            GetGlideParkingsUseCase().getGlideParkings(
                localStorageManager.selectedGlideCompany,
                forceFetch
            )
        parkingsResult.onSuccess { parkings ->
            MapManager.addParkingMarkers(map, parkings)
            fallbackLocation?.let {
                MapManager.centerUserOnParkPoint(map, it)
                loadVehicles(it.latitude, it.longitude, showNoVehiclesWarning = false, forceFetch = forceFetch) {
                    isLoadingVehicles = false
                    onParkingsLoaded()
                }
            } ?: run {
                isLoadingVehicles = false
                onParkingsLoaded()
            }
        }.onFailure {
            fallbackLocation?.let {
                MapManager.centerUserOnParkPoint(map, it)
            }
            isLoadingVehicles = false
            onParkingsLoaded()
        }
    }

    override fun initViews() {
        super.initViews()
        // Searches at the camera target. userSelectedParking is cleared so that the where text
        // comes from the chosen address or from reverse geocoding.
        binding.searchInArea.setOnClickListener {
            val latitude = map.cameraPosition.target.latitude
            val longitude = map.cameraPosition.target.longitude
            userSelectedParking = null
            searchByLocation(latitude, longitude)
        }
        binding.containerWhereWhen.visibility = View.VISIBLE
        binding.whereTextView.setOnClickListener {
            Navigator.goToAddressPicker(requireContext(), addressPickerLauncher)
        }
        binding.whenTextView.setOnClickListener {
            Navigator.goToTimePicker(
                requireContext(),
                 startDate, endDate,
                PickerState.SCHEDULE_TRIP,
                timePickerLauncher
            )
        }
        setWhenText()
        setWhereText(userSelectedAddress?.formattedAddress)
    }

    /**
     * Returns at once when either coordinate is null. The company is the selected one or, when the
     * point lies in another country, the stored company whose country code matches, ignoring case.
     * A full reload through loadParkingsAndVehicles happens when a company is known and
     * shouldRefresh is set, the country changed or no parkings are cached for it; otherwise only
     * vehicles are reloaded. For example, a point in the same country with cached parkings and
     * shouldRefresh false just calls loadVehicles, and a point in a country with no company does
     * too.
     */
    private fun searchByLocation(
        latitude: Double?,
        longitude: Double?,
        forceFetch: Boolean = true,
        onVehiclesLoaded: () -> Unit = {}
    ) {
        if (latitude == null || longitude == null) return
        searchingInProgress = true
        val positionCountryCode = LocationManager.getCountryCode(latitude, longitude)
        var glideCompany = localStorageManager.selectedGlideCompany
        val currentCountryCode = glideCompany?.countryCode
        if (!positionCountryCode.equals(currentCountryCode, true)) {
            glideCompany = localStorageManager.glideCompanies.firstOrNull {
                it.countryCode.equals(positionCountryCode, true)
            }
        }
        val parkings = localStorageManager.parkings
        // Cached parkings are keyed by company id.
        val parkingList = parkings[glideCompany?.companyId ?: ""]
        if ((shouldRefresh ||
            !positionCountryCode.equals(currentCountryCode, true) ||
            parkingList.isNullOrEmpty()) && glideCompany != null) {

            glideCompany?.also {
                lifecycleScope.launch {
                    loadParkingsAndVehicles(
                        it,
                        LatLng(latitude, longitude),
                        checkProfileAndDocs = true
                    ) {
                        searchingInProgress = false
                        onVehiclesLoaded()
                    }
                }
            }
        } else {
            loadVehicles(latitude, longitude, forceFetch = forceFetch) {
                searchingInProgress = false
                onVehiclesLoaded()
            }
        }
    }

    /**
     * The first call adds the circle. Later calls only move it and recenter the camera on it, so
     * the first draw does not recenter the camera.
     */
    private fun drawSearchCircle() {
        if (!isAdded) return
        lastSearchedLocation?.let {
            val circleColor = ContextCompat.getColor(requireContext(), R.color.citrus)
            if (circle != null) {
                circle!!.center = it
                MapManager.centerUserOnParkPoint(map, it)
            } else {
                circle = map.addCircle(
                    CircleOptions()
                        .center(it)
                        // Radius in meters
                        .radius(RADIUS_CIRCLE)
                        .strokeColor(circleColor)
                        .fillColor(Color.TRANSPARENT)
                        // Border width of the circle
                        .strokeWidth(5f)
                )
            }
        }
    }

    /**
     * A returned parking is selected as a user choice. Otherwise the returned address is stored
     * and searched, and an address without coordinates only updates userSelectedAddress. Results
     * other than RESULT_OK change nothing.
     */
    private val addressPickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val parking: Parking? = result.data?.getParcelableExtra(ARG_EXTRA_PARKING)
                if (parking != null) {
                    onParkingSelected(parking, true)
                    setWhereText(parking.name)
                } else {
                    userSelectedAddress = result.data?.getParcelableExtra(ARG_EXTRA_ADDRESS)
                    userSelectedAddress?.coordinates?.let {
                        searchByLocation(it.latitude, it.longitude)
                    }
                }
            }
        }

    private val timePickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The new dates are searched around the last search. With no previous search, the
                // dates are stored but searchByLocation returns early, so the when text is not
                // refreshed.
                startDate = result.data?.getSerializableExtra(ARG_EXTRA_START_DATE) as? Date
                endDate = result.data?.getSerializableExtra(ARG_EXTRA_END_DATE) as? Date
                searchByLocation(lastSearchedLocation?.latitude, lastSearchedLocation?.longitude) {
                    setWhenText()
                }
            }
        }

    private val timeslotPickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            // 3: a booking was made, 4: new dates were chosen and the search has to be repeated
            if (result.resultCode == 3) {
                goToBooking(result.data?.getParcelableExtra(ARG_VEHICLE) as? GlideBooking)
            }
            else if (result.resultCode == 4) {
                // Applies the dates as timePickerLauncher does, but the search passes forceFetch
                // as false.
                startDate = result.data?.getSerializableExtra(ARG_EXTRA_START_DATE) as? Date
                endDate = result.data?.getSerializableExtra(ARG_EXTRA_END_DATE) as? Date
                searchByLocation(lastSearchedLocation?.latitude, lastSearchedLocation?.longitude, false) {
                    setWhenText()
                    if (VehicleManager.getFilteredVehicles().isNotEmpty()) {
                        (activity as? BaseActivity)?.showCarNotFoundPopup(binding.locationButton)
                    }
                }
            }
        }

    /**
     * Resumes the load that createProfile deferred, using the stored company and fallbackLocation;
     * any result other than RESULT_OK returns to the world map.
     */
    private val createProfileLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                lifecycleScope.launch {
                    val glideCompany = this@GlideMapFragment.glideCompany
                    if (glideCompany != null) {
                        setSelectedGlideCompany(glideCompany)
                        doLoadParkingsAndVehicles(fallbackLocation)
                        startObservingMarkerClicks()
                    }
                }
            } else {
                showWorldMap()
            }
        }

    private fun showNoVehiclesWarning() {
        (activity as? BaseActivity)?.showWarningPopup(R.string.GL_NO_RESULTS_MESSAGE)
    }

    /**
     * Skipped while the world map is shown, though the callback still runs. Otherwise it fetches
     * vehicles for the point and the current dates, redraws the parking markers and fills the
     * carousel. The where text comes from the user's parking, then their address, then reverse
     * geocoding of the point, in that order. lastSearchedLocation is updated only here, after the
     * vehicles load, and userSelectedParking is cleared so the next search does not reuse its
     * name.
     */
    private fun loadVehicles(
        latitude: Double,
        longitude: Double,
        showNoVehiclesWarning: Boolean = true,
        forceFetch: Boolean = true,
        onVehiclesLoaded: () -> Unit = {}
    ) {
        if (isShowingWorldMap) {
            onVehiclesLoaded()
            return
        }
        lifecycleScope.launch {
            isLoadingVehicles = true
            VehicleManager.getGlideVehicles(latitude, longitude, startDate, endDate, forceFetch)
            MapManager.addParkingMarkers(map, VehicleManager.getGlideParkings())
            if (userSelectedParking == null) {
                binding.mapCarousel.initWithListener(onCarouselCardClickListener)
            }
            showVehiclesView(
                VehicleManager.getFilteredVehicles(), mustShowCarousel = true,
                mustCenterVehicle = true
            )
            isLoadingVehicles = false
            if (showNoVehiclesWarning && VehicleManager.getFilteredVehicles().isEmpty()) {
                showNoVehiclesWarning()
            }
            if (userSelectedParking != null) {
                setWhereText(userSelectedParking?.name)
            } else if (userSelectedAddress != null) {
                setWhereText(userSelectedAddress?.formattedAddress)
            } else {
                // A null geocoding result leaves the previous where text in place.
                MapBoxService.reverseGeocode(latitude, longitude) {
                    it?.let { address -> setWhereText(address.formattedAddress)}
                }
            }
            lastSearchedLocation = LatLng(latitude, longitude)
            userSelectedParking = null
            drawSearchCircle()
            onVehiclesLoaded()
        }
    }

    override fun onCurrentLocationClicked() {
        LocationManager.currentLocation?.let { searchByLocation(it.latitude, it.longitude) }
    }

    /**
     * This is the only place in this class that sets the selected company, so the banner is
     * refreshed on each switch.
     */
    private fun setSelectedGlideCompany(company: GlideCompany) {
        localStorageManager.selectedGlideCompany = company
        (activity as? BaseActivity)?.refreshInfoBannerStatus()
    }

    override fun showMapFilters() {
        Logger.d(FLOW_TAG, "fun showMapFilter")
        DialogFactory.showGlideMapFilterDialog(childFragmentManager, mapFilterListener)
    }

    private val mapFilterListener = object : BaseMapFilterDialog.Listener {
        // Rebuilds the selection from the filtered list: an empty list shows the warning and hides
        // the carousel, otherwise the first vehicle is selected. After
        // VehicleManager.enrichParkings runs, all markers are removed and the parking markers are
        // redrawn.
        override fun onFiltersApplied() {
            val filteredVehicles = VehicleManager.getFilteredVehicles()
            MapManager.clearVehicleSelection()
            VehicleManager.selectedVehicle = null
            if (filteredVehicles.isEmpty()) {
                showNoVehiclesWarning()
                hideCarousel()
            } else {
                VehicleManager.selectedVehicle = filteredVehicles.first()
                showVehiclesView(
                    filteredVehicles, mustShowCarousel = true,
                    mustCenterVehicle = false
                )
            }
            VehicleManager.enrichParkings()
            MapManager.removeAllMarkers(map)
            MapManager.addParkingMarkers(map, VehicleManager.getGlideParkings())
        }

        override fun onFiltersCancelled() {
            // do nothing
        }
    }

    override fun startObservingVehicles(vehicles: List<Vehicle>?, doNotReselectVehicle: Boolean) {
        // do nothing
    }

    /**
     * Returns while the fragment is detached, because getString needs an attached fragment. Null
     * text shows the placeholder in the large size, and real text uses the small size.
     */
    private fun setWhereText(whereText: String?) {
        if (!isAdded) {
            return
        }
        with(binding.whereTextView) {
            if (whereText != null) {
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.text_size_small)
                )
                text = whereText
            } else {
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.text_size_large)
                )
                text = getString(R.string.GL_MAP_SEARCH_BAR_WHERE)
            }
        }
    }

    /**
     * Shows the placeholder only when both dates are null; otherwise it shows the start and end on
     * two lines in the short date-time format.
     */
    private fun setWhenText() {
        if (!isAdded) {
            return
        }
        with(binding.whenTextView) {
            if (startDate == null && endDate == null) {
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.text_size_large)
                )
                text = getString(R.string.GL_MAP_SEARCH_BAR_WHEN)
            } else {
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.text_size_small)
                )
                text = String.format(
                        "%s\n%s",
                        startDate?.prettyDateTimeShort(requireContext()),
                        endDate?.prettyDateTimeShort(requireContext())
                )
            }
        }
    }
}

/**
 * Search radius in meters, used both for the circle drawn around lastSearchedLocation and as the
 * distance beyond which selecting a parking triggers a new search.
 */
private const val RADIUS_CIRCLE = 9000.0
