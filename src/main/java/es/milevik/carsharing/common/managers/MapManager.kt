/*
 * Draws and tracks everything the app shows on a Google Map: camera moves, pins for markets,
 * parkings, free vehicles and publicity, zone and incentive polygons, fee and incentive pins,
 * country overlays and a walking route. Each drawn Marker or Polygon is kept in a map keyed by id,
 * token, Location or Zone, so later calls can remove or replace it. Selection swaps a pin's normal
 * icon for a selected one, and the lastSelected fields let removeSelectedMarker put the normal pin
 * back. Marker taps go through one MarkerManager that dispatches on the marker's tag, and map taps
 * fan out to registered IMapManager listeners that hit-test the stored zone shapes.
 * initMapManagers must run before any set*ClickListener method, because markerManager is lateinit.
 */
package es.milevik.carsharing.common.managers

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.PolyUtil
import com.google.maps.android.collections.MarkerManager

import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.extensions.getDimension
import es.milevik.carsharing.common.extensions.getColorRes
import es.milevik.carsharing.common.extensions.getDp
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.directions.model.OverviewPolyline
import es.milevik.carsharing.data.network.socket.model.MapPubIcon
import es.milevik.carsharing.map.GlideMapFilters
import es.milevik.carsharing.map.ZityMapFilters
import es.milevik.carsharing.model.CarouselItem
import es.milevik.carsharing.model.Incentive
import es.milevik.carsharing.model.KmlCountry
import es.milevik.carsharing.model.Location
import es.milevik.carsharing.model.Parking
import es.milevik.carsharing.model.Rental
import es.milevik.carsharing.model.Vehicle
import es.milevik.carsharing.model.Zone
import es.milevik.carsharing.model.icon
import es.milevik.carsharing.model.isFee
import es.milevik.carsharing.model.isIdle
import es.milevik.carsharing.model.isUnwanted
import es.milevik.carsharing.model.isWanted
import es.milevik.carsharing.model.location
import es.milevik.carsharing.model.markerLocation
import es.milevik.carsharing.model.points
import es.milevik.carsharing.usecases.map.GetDirectionsUseCase

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * As a singleton, every cache below outlives a single map screen; each method takes the GoogleMap
 * it acts on, while the stored Marker and Polygon handles stay bound to whichever map created
 * them.
 */
object MapManager {
    private val appContext = Injector.appContext
    private val localStorageManager = Injector.localStorageManager
    internal val tag = "MapManager"
    /**
     * Read by passesFilter for Vehicle items: minimum autonomy, hidden model names and the
     * baby-seat switch.
     */
    val zityMapFilters = ZityMapFilters()
    var glideMapFilters = GlideMapFilters()

    /*
        GoogleMap general settings
    */
    private const val DEFAULT_ZOOM = 15f
    /**
     * Used when centering in the isGlide mode and on park points, where a wider view than
     * DEFAULT_ZOOM (15) is wanted.
     */
    private const val GLIDE_ZOOM = 11.5f
    /**
     * Fixed camera targets for centerUserGlobally and centerUserEurope, both shown at
     * NO_LOCATION_ZOOM (1).
     */
    private val GLOBALLY_LOCATION = LatLng(34.053051, -19.343982)
    private val CENTER_EUROPE = LatLng(37.2291832, -0.0486759)
    const val WORLD_MAP_ZOOM_LEVEL_THRESHOLD = 7f
    /**
     * Default boundary for the camera-idle listener: above it the vehicles callback fires, below
     * it the markets callback fires, and exactly at it neither fires.
     */
    private const val MARKETS_MARKERS_ZOOM_LEVEL_THRESHOLD = 10f

    /*
        Map markers
    */
    private lateinit var markerManager: MarkerManager
    /**
     * Item whose normal pin was replaced by a selected pin; removeSelectedMarker uses it to redraw
     * the normal pin before forgetting it.
     */
    private var lastSelectedVehicle: CarouselItem? = null
    /**
     * Public read, private write: only this object swaps the selected vehicle pin in and out.
     */
    var selectedVehicleMarker: Marker? = null
        private set
    /**
     * The selected parking pin; it is also stored in parkingMarkers under the parking's id.
     */
    private var selectedParkingMarker: Marker? = null
    /**
     * Compared by id to decide whether a parking is already selected and which pin survives
     * removeParkingMarkers(removeSelected = false).
     */
    private var lastSelectedParking: Parking? = null
    /**
     * Keyed by carToken, so a vehicle has at most one normal pin; addVehicleMarker removes any
     * older pin with the same token before storing the new one.
     */
    private val vehicleMarkers = mutableMapOf<String, Marker>()
    /**
     * Keyed by parking id.
     */
    private val parkingMarkers = mutableMapOf<String, Marker>()
    /**
     * Keyed by the market Location; zoomToFitMarkets also builds its camera bounds from these
     * markers' positions.
     */
    private val marketMarkers = mutableMapOf<Location, Marker>()
    private val zoneMarkers = mutableMapOf<Zone, Marker>()
    private val incentiveZoneMarkers = mutableMapOf<Incentive.IncentiveZone, Marker>()
    /**
     * Keyed by the Marker's own id, because publicity icons are added asynchronously and carry no
     * key of their own here.
     */
    internal val publicityMarkers = mutableMapOf<String, Marker>()
    /**
     * The last lists handed in, kept so showIncentiveZones, showParkings and showPublicity can
     * redraw without fresh data, and centerVehicle can look up park locations.
     */
    private var incentives = ArrayList<Incentive>()
    private var parkings = ArrayList<Parking>()
    private var publicity = ArrayList<MapPubIcon>()

    /*
        Markers sort
    */
    private const val MARKET_MARKER_Z_INDEX = 1f
    /**
     * Markets and vehicles share z-index 1; parkings (10) and publicity (11) draw above them.
     */
    private const val VEHICLE_MARKER_Z_INDEX = 1f
    private const val PARKING_MARKER_Z_INDEX = 10f
    private const val PUBLICITY_MARKER_Z_INDEX = 11f

    /*
        Route
     */
    private var currentRoute: Polyline? = null

    /*
        Zones
    */
    private val zonePolygons = mutableListOf<Polygon>()
    /**
     * Fee zone to its drawn polygon; map taps hit-test these keys, and addFeeZoneMarkers only pins
     * zones that are present here.
     */
    internal val feeZones = mutableMapOf<Zone, Polygon>()
    /**
     * Country to its drawn overlay; map taps hit-test the country's polygon points, not the
     * Polygon handle.
     */
    internal val glideCountries = mutableMapOf<KmlCountry, Polygon>()
    /**
     * Polygon to its incentive; one incentive can own several polygons, and hit-testing walks the
     * incentive's own point lists.
     */
    internal val incentiveZonesPolygons = hashMapOf<Polygon, Incentive>()

    // Outline covering the whole world; wanted zones are cut out of it as holes
    private val mapOverlayPoints = listOf(
        LatLng(90.0 - delta, -180.0 + delta),
        LatLng(0.0, -180.0 + delta),
        LatLng(-90.0 + delta, -180.0 + delta),
        LatLng(-90.0 + delta, 0.0),
        LatLng(-90.0 + delta, 180.0 - delta),
        LatLng(0.0, 180.0 - delta),
        LatLng(90.0 - delta, 180.0 - delta),
        LatLng(90.0 - delta, 0.0),
        LatLng(90.0 - delta, -180.0 + delta)
    )

    /**
     * All callbacks start as no-ops, so a tap routed by markerManager before a screen registers a
     * handler does nothing.
     */
    internal var onVehicleClicked: (Vehicle) -> Unit = { _ -> }
    internal var onMarketClicked: (Location) -> Unit = { _ -> }
    internal var onParkingClicked: (Parking) -> Unit = { _ -> }
    internal var onPubIconClicked: (MapPubIcon) -> Unit = { _ -> }
    internal var onInfoWindowClickListener: (Marker) -> Unit = { _ -> }
    private var onIncentiveZoneClicked: (Incentive, LatLng) -> Unit = { _, _ -> }
    /**
     * Every registered listener gets each map tap through onMapClick, in registration order.
     */
    private val mapClickListeners = arrayListOf<IMapManager>()

    /**
     * Receives the raw tapped position; implementations decide which stored shape, if any,
     * contains it.
     */
    interface IMapManager {
        fun onMapClicked(position: LatLng)
    }

    // Car counts are hidden on park pins during an active Zity rental
    private val showNumberOfCars: Boolean
        get() = !(RentalManager.isRentalActive && localStorageManager.currentService?.isZity() == true)

    /**
     * Non-vehicle items are judged by GlideMapFiltersManager. A vehicle must reach the selected
     * autonomy, have a trimmed model name that is not hidden, and have a baby seat when that
     * filter is on. A null range counts as 0, so with selectedAutonomy 50 such a vehicle fails.
     */
    fun passesFilter(item: CarouselItem): Boolean {
        if (item !is Vehicle) return GlideMapFiltersManager.testFilters(item)
        val babySeatPasses = if (zityMapFilters.areVehiclesWithBabySeatVisible) item.isBabySeat else true
        return (item.remainingRangeInKm ?: 0) >= zityMapFilters.selectedAutonomy &&
            !zityMapFilters.unselectedVehicleTypes.contains(item.model.trim()) && babySeatPasses
    }

    /**
     * Reads the zoom once the camera stops and compares it with zoomLevel. The callbacks are
     * looked up through the properties at each idle event, so replacing them later takes effect
     * without installing a new listener.
     */
    private fun onCameraIdleListener(map: GoogleMap, zoomLevel: Float): GoogleMap.OnCameraIdleListener {
        return GoogleMap.OnCameraIdleListener {
            val zoom = map.cameraPosition.zoom
            when {
                // With zoomLevel 10, a stop at zoom 12 fires the vehicles callback and a stop at 9
                // fires the markets callback; at exactly 10 nothing fires.
                zoom > zoomLevel -> {
                    // Vehicles
                    onVehiclesZoomEntered()
                }
                zoom < zoomLevel -> {
                    // Markets
                    onMarketsZoomEntered()
                }
            }
        }
    }

    /**
     * Stored as replaceable vars; setOnMarketsZoomEntered and setOnVehiclesZoomEntered overwrite
     * them, and removeListeners resets them to no-ops.
     */
    private var onMarketsZoomEntered = fun() {}
    private var onVehiclesZoomEntered = fun() {}

    /**
     * Loads a map style JSON from the raw resource id given and applies it to this map.
     */
    fun style(googleMap: GoogleMap, style: Int) {
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(appContext, style))
    }

    /**
     * Opens the info window of the parking's drawn pin, found by id; does nothing when that
     * parking has no pin or its window is already open.
     */
    fun showInfoWindow(googleMap: GoogleMap, parking: Parking) {
        val marker = parkingMarkers[parking.id]
        marker?.let {
            if (!it.isInfoWindowShown) marker.showInfoWindow()
        }
    }

    /**
     * Jumps without animation to the user's last known location, at GLIDE_ZOOM (11.5) in Glide
     * mode and DEFAULT_ZOOM (15) otherwise; with no known location the camera stays put and the
     * call yields null.
     */
    fun centerUser(googleMap: GoogleMap, isGlide: Boolean = false) =
        LocationManager.currentLocation?.let { current ->
            googleMap.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LocationManager.toLatLng(current),
                    if (isGlide) GLIDE_ZOOM else DEFAULT_ZOOM
                )
            )
        }

    /**
     * World-level view over a fixed point, for when no user location is known.
     */
    fun centerUserGlobally(googleMap: GoogleMap) {
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(GLOBALLY_LOCATION, NO_LOCATION_ZOOM))
    }

    fun centerUserEurope(googleMap: GoogleMap) {
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(CENTER_EUROPE, NO_LOCATION_ZOOM))
    }

    /**
     * Animates to the park point at GLIDE_ZOOM.
     */
    fun centerUserOnParkPoint(googleMap: GoogleMap, location: LatLng) {
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, GLIDE_ZOOM))
    }

    /**
     * Jumps to the given point at world zoom 1, for when only a rough location is known.
     */
    fun centerUserWithoutLocation(googleMap: GoogleMap, location: LatLng) {
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, NO_LOCATION_ZOOM))
    }

    /**
     * Uses newLatLng, so the camera pans to the user but keeps its current zoom.
     */
    fun smoothCenterUser(googleMap: GoogleMap) = LocationManager.currentLocation?.let { currentLocation ->
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(LocationManager.toLatLng(currentLocation)))
    }

    /**
     * A vehicle that belongs to a park is centered on the park's location from the cached parkings
     * list, and if that park is not cached the camera does not move. A free vehicle is centered on
     * its own location.
     */
    fun centerVehicle(googleMap: GoogleMap, carouselItem: CarouselItem) {
        val parkId = carouselItem.vehicle.parkId
        if (!parkId.isNullOrBlank()) {
            parkings.firstOrNull { it.id == carouselItem.vehicle.parkId }.let {
                it?.let {
                    googleMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LocationManager.toLatLng(it.location), DEFAULT_ZOOM
                        )
                    )
                }
            }
        } else {
            googleMap.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LocationManager.toLatLng(carouselItem.location), DEFAULT_ZOOM
                )
            )
        }
    }

    /**
     * Animates to the parking at GLIDE_ZOOM in Glide mode, DEFAULT_ZOOM otherwise.
     */
    fun centerParking(
        googleMap: GoogleMap,
        parking: Parking,
        isGlide: Boolean = false
    ) {
        googleMap.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                LocationManager.toLatLng(parking.location),
                if (isGlide) GLIDE_ZOOM else DEFAULT_ZOOM
            )
        )
    }

    // REMOVE
    fun removeAllMarkers(googleMap: GoogleMap) {
        // Clears markets, parkings (selection included), vehicles (selection included), fee and
        // incentive zone pins, and publicity; zone polygons, country overlays and the route stay,
        // and removeAll covers those.
        removeMarketMarkers()
        removeParkingMarkers()
        removeVehicleMarkers(googleMap)
        removeFeeZoneMarkers()
        removeIncentiveZoneMarkers()
        removePublicityMarkers()
    }

    /**
     * Keeps parking pins for a trip that starts in a park. removeVehicleMarkers has already
     * cleared lastSelectedVehicle, so removeSelectedMarker only restores the normal pin of a
     * selected parking.
     */
    fun removeMarkersForStartedTripInPark(googleMap: GoogleMap) {
        removeMarketMarkers()
        removeVehicleMarkers(googleMap)
        removeSelectedMarker(googleMap)
        selectedVehicleMarker?.remove()
    }

    // ADD
    fun addMarketMarkers(googleMap: GoogleMap) {
        // clear() wipes every marker, polygon and polyline on this map, so anything drawn before
        // must be redrawn after this call; the other maps here keep handles to shapes that are no
        // longer shown.
        googleMap.clear()
        MarketManager.getMarkets().forEach { market ->
            val markerOption = MarkerOptions()
            markerOption.position(LocationManager.toLatLng(market.location))
            // market.icon supplies a ready Bitmap for this market.
            markerOption.icon(BitmapDescriptorFactory.fromBitmap((market.icon)))
            markerOption.zIndex(MARKET_MARKER_Z_INDEX)
            val marker = googleMap.addMarker(markerOption)
            marker?.let {
                // The Location tag is what markerManager matches to send a tap on this pin to
                // onMarketClicked.
                it.tag = market
                marketMarkers[market] = it
            }
        }
    }

    /**
     * Redraws parking pins from the list while keeping the selected one on screen, and caches the
     * list for centerVehicle and showParkings. During a rental, parkings limited to other models
     * are skipped.
     */
    fun addParkingMarkers(googleMap: GoogleMap, parkingList: List<Parking>) {
        // removeSelected = false keeps the selected pin on the map, but parkingMarkers is still
        // emptied and rebuilt below.
        removeParkingMarkers(removeSelected = false)
        addParkings(parkingList) // cache parkings!!!
        parkingList.forEach { parking ->
            val model = parking.modelList
            // During a rental, a parking with a non-empty model list is drawn only when that list
            // contains the rented vehicle's model upper-cased with Locale.ROOT; for example a list
            // of "X" and "Y" and a rented model "y" matches "Y". An empty or null list shows the
            // parking to every model.
            if (!model.isNullOrEmpty() && RentalManager.currentRental != null && !model.contains(RentalManager.currentRental!!.vehicle.model.uppercase(Locale.ROOT)))
                return@forEach

            if (lastSelectedParking?.id != parking.id) {
                val markerOption = MarkerOptions()
                markerOption.position(LocationManager.toLatLng(parking.location))
                markerOption.icon(MapPinsHelper.getParkIcon(parking, showNumberOfCars = showNumberOfCars))
                markerOption.zIndex(PARKING_MARKER_Z_INDEX)
                val marker = googleMap.addMarker(markerOption)
                marker?.let {
                    it.tag = parking
                    parkingMarkers[parking.id] = it
                }
            } else {
                //user has clicked on a park marker, we remove it form the markers then we create a new one on top
                removeSelectedMarker(googleMap)
                // Trace: removeSelectedMarker drops the old selected pin, draws a normal pin from
                // the old data and clears lastSelectedParking. Because the ids then differ,
                // addSelectedParkingMarker proceeds, removes that fresh normal pin and draws a
                // selected pin built from the new parking data.
                addSelectedParkingMarker(googleMap, parking)
            }
        }
    }

    /**
     * Only free-floating vehicles, with no park id and no parking, get their own pin; parked
     * vehicles are shown through their park's pin. Market pins go first, and removeVehicleMarkers
     * also drops the current vehicle selection.
     */
    fun addVehicleMarkers(googleMap: GoogleMap, vehicles: List<CarouselItem>) {
        removeMarketMarkers()
        removeVehicleMarkers(googleMap)
        vehicles
            .filter { it.vehicle.parkId.isNullOrBlank() && it.parking == null }
            .forEach { addVehicleMarker(googleMap, it) }
    }

    /**
     * Replaces the cached publicity list and starts one asynchronous load per icon, so
     * publicityMarkers fills in only as each image arrives.
     */
    fun addPublicityMarkers(googleMap: GoogleMap, icons: List<MapPubIcon>) {
        removePublicityMarkers()
        publicity = icons as ArrayList<MapPubIcon>
        icons.forEach { addPublicityMarker(googleMap, it) }
    }

    /**
     * Shows only the rental vehicle, with the selected icon, and does nothing for a non-selectable
     * vehicle. lastSelectedVehicle is set and then cleared, so a later removeSelectedMarker
     * removes this pin without drawing a normal one in its place.
     */
    fun addRentalVehicleMarker(googleMap: GoogleMap, vehicle: CarouselItem) {
        if (!vehicle.vehicle.isSelectable) return
        removeMarketMarkers()
        removeVehicleMarkers(googleMap)

        lastSelectedVehicle = vehicle
        val markerOption = MarkerOptions()
        markerOption.position(LocationManager.toLatLng(vehicle.location))
        markerOption.icon(MapPinsHelper.getVehicleIcon(vehicle.vehicle, selected = true))
        markerOption.zIndex(VEHICLE_MARKER_Z_INDEX)
        val marker = googleMap.addMarker(markerOption)
        marker?.let {
            it.tag = vehicle
            selectedVehicleMarker = it
        }
        lastSelectedVehicle = null
    }

    /**
     * Forgets the selected vehicle without touching any marker, so a later removeSelectedMarker
     * will not redraw a normal pin for it.
     */
    fun clearVehicleSelection() {
        lastSelectedVehicle = null
    }

    /**
     * Parked vehicles are skipped because their park's pin stands for them.
     */
    fun addVehicleMarker(googleMap: GoogleMap, carouselItem: CarouselItem) {
        val parkId = carouselItem.vehicle.parkId
        if (!parkId.isNullOrBlank()) return

        val markerOption = MarkerOptions()
        markerOption.position(LocationManager.toLatLng(carouselItem.location))
        markerOption.icon(MapPinsHelper.getVehicleIcon(carouselItem.vehicle))
        markerOption.zIndex(VEHICLE_MARKER_Z_INDEX)

        val marker = googleMap.addMarker(markerOption)
        marker?.let {
            it.tag = carouselItem
            // Removes any earlier pin for the same carToken before storing the new one, so a token
            // never keeps two pins on the map.
            vehicleMarkers[carouselItem.carToken]?.remove()
            vehicleMarkers[carouselItem.carToken] = it
        }
    }

    /**
     * Used by removeSelectedMarker to put back a parking's normal pin; like addVehicleMarker, it
     * replaces any pin already stored for the same id.
     */
    private fun addParkingMarker(googleMap: GoogleMap, parking: Parking) {
        val markerOption = MarkerOptions()
        markerOption.position(LocationManager.toLatLng(parking.location))
        markerOption.icon(MapPinsHelper.getParkIcon(parking, showNumberOfCars = showNumberOfCars))
        markerOption.zIndex(PARKING_MARKER_Z_INDEX)
        val marker = googleMap.addMarker(markerOption)
        marker?.let {
            it.tag = parking
            parkingMarkers[parking.id]?.remove()
            parkingMarkers[parking.id] = it
        }
    }

    /**
     * Needs latitude, longitude and icon URL all present, otherwise nothing is drawn. The marker
     * is added only after its image loads, on the main thread in both branches, and is tagged with
     * the MapPubIcon so taps reach onPubIconClicked.
     */
    private fun addPublicityMarker(googleMap: GoogleMap, pub: MapPubIcon) {
        val latitude = pub.latitude
        val longitude = pub.longitude
        val iconUrl = pub.icon

        if (latitude != null && longitude != null && iconUrl != null) {
            val markerOption = MarkerOptions()
            markerOption.position(LatLng(latitude, longitude))
            markerOption.zIndex(PUBLICITY_MARKER_Z_INDEX)

            // Any URL containing ".png" anywhere takes Glide's callback path; every other URL is
            // fetched synchronously on a background thread.
            if (iconUrl.contains(".png")) {
                Glide.with(appContext)
                    .asBitmap()
                    .load(iconUrl)
                    .into(object : CustomTarget<Bitmap>() {
                        // Glide delivers this on the main thread, so the marker can be added
                        // directly.
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            markerOption.icon(BitmapDescriptorFactory.fromBitmap(resource))
                            googleMap.addMarker(markerOption)?.let {
                                it.tag = pub
                                publicityMarkers[it.id] = it
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            } else {
                // Each call creates its own scope with a SupervisorJob, which nothing in this
                // object ever cancels.
                CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                    try {
                        // submit().get() blocks this IO thread until the bitmap is ready; a failed
                        // load throws here and is logged below.
                        val bitmap = Glide.with(appContext).asBitmap().load(iconUrl).submit().get()
                        // Marker creation goes back to the main thread, as GoogleMap calls
                        // require.
                        withContext(Dispatchers.Main) {
                            markerOption.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                            googleMap.addMarker(markerOption)?.let {
                                it.tag = pub
                                publicityMarkers[it.id] = it
                            }
                        }
                    } catch (e: Exception) {
                        Logger.e(TAG, "Exception", e)
                    }
                }
            }
        }
    }

    /**
     * Draws the bitmap into a square of side 2 × radius, scaling each axis on its own, so the
     * aspect ratio is not kept. For example, a 100×50 image with radius 20 becomes 40×40 with
     * scaleX 0.4 and scaleY 0.8.
     */
    fun resizeBitmapToFixedRadius(originalBitmap: Bitmap, radius: Int): Bitmap {
        val diameter = radius * 2
        val resizedBitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(resizedBitmap)
        val scaleX = diameter.toFloat() / originalBitmap.width.toFloat()
        val scaleY = diameter.toFloat() / originalBitmap.height.toFloat()
        val matrix = Matrix()
        matrix.postScale(scaleX, scaleY)
        canvas.drawBitmap(originalBitmap, matrix, null)
        return resizedBitmap
    }

    /**
     * Does nothing when the parking is already selected, or when both are null. Otherwise it
     * restores the previous selection's normal pin, removes this parking's normal pin and draws
     * the selected pin in its place; a null parking with an existing selection changes nothing.
     */
    fun addSelectedParkingMarker(googleMap: GoogleMap, parking: Parking?) {
        if (lastSelectedParking?.id == parking?.id) return

        if (parking != null) {
            removeSelectedMarker(googleMap)
            removeParkingMarker(googleMap, parking)
            lastSelectedParking = parking
            val markerOption = MarkerOptions()
            markerOption.position(LocationManager.toLatLng(parking.location))
            markerOption.icon(
                MapPinsHelper.getParkIcon(
                    parking,
                    true,
                    showNumberOfCars
                )
            )
            markerOption.zIndex(PARKING_MARKER_Z_INDEX)
            val marker = googleMap.addMarker(markerOption)
            marker?.let {
                it.tag = parking
                selectedParkingMarker = it
                // Storing the selected pin in parkingMarkers too lets removeParkingMarkers find it
                // by its Parking tag and keep it.
                parkingMarkers[parking.id] = it
            }
        }
    }

    /**
     * Removes both selected pins and redraws normal pins from the remembered items before clearing
     * the selection fields; the fields must still be set while the normal pins are drawn. A
     * remembered parked vehicle gets no pin back, because addVehicleMarker skips parked vehicles.
     */
    fun removeSelectedMarker(googleMap: GoogleMap) {
        selectedParkingMarker?.remove()
        lastSelectedParking?.let { addParkingMarker(googleMap, it) }
        selectedVehicleMarker?.remove()
        lastSelectedVehicle?.let { addVehicleMarker(googleMap, it)}
        selectedParkingMarker = null
        selectedVehicleMarker = null
        lastSelectedParking = null
        lastSelectedVehicle = null

    }

    /**
     * Any previous selection is undone first. A selectable parked vehicle is only remembered,
     * because its park pin represents it. A selectable free vehicle has its normal pin swapped for
     * a selected one, and a non-selectable vehicle ends with no selection.
     */
    fun addSelectedVehicleMarker(googleMap: GoogleMap, vehicle: CarouselItem) {
        val parkId = vehicle.vehicle.parkId
        if (!parkId.isNullOrBlank()) {
            removeSelectedMarker(googleMap)
            if (vehicle.vehicle.isSelectable) {
                lastSelectedVehicle = vehicle
            } else {
                return
            }
        } else {
            removeSelectedMarker(googleMap)
            if (vehicle.vehicle.isSelectable) {
                removeVehicleMarker(googleMap, vehicle)
                lastSelectedVehicle = vehicle
                val markerOption = MarkerOptions()
                markerOption.position(LocationManager.toLatLng(vehicle.location))
                markerOption.icon(MapPinsHelper.getVehicleIcon(vehicle.vehicle, selected = true))
                markerOption.zIndex(VEHICLE_MARKER_Z_INDEX)
                val marker = googleMap.addMarker(markerOption)
                marker?.let {
                    it.tag = vehicle
                    selectedVehicleMarker = it
                }
            } else {
                lastSelectedVehicle = null
            }
        }
    }

    /**
     * Removes the parking's pin from the map and from parkingMarkers; an unknown id changes
     * nothing.
     */
    fun removeParkingMarker(googleMap: GoogleMap, parking: Parking) {
        if (parkingMarkers.isNotEmpty()) {
            parkingMarkers[parking.id]?.remove()
            parkingMarkers.remove(parking.id)
        }
    }

    /**
     * Removes the vehicle's pin by carToken from the map and from the map of pins; an unknown
     * token changes nothing.
     */
    fun removeVehicleMarker(googleMap: GoogleMap, carouselItem: CarouselItem) {
        if (vehicleMarkers.isNotEmpty()) {
            vehicleMarkers[carouselItem.carToken]?.remove()
            vehicleMarkers.remove(carouselItem.carToken)
        }
    }

    /**
     * Removes the vehicle's normal pin, then redraws it either as the selection or as a normal
     * pin; parked vehicles only get their selection remembered.
     */
    fun updateVehicleMarker(googleMap: GoogleMap, vehicle: CarouselItem, selected: Boolean = false) {
        removeVehicleMarker(googleMap, vehicle)
        if(selected) addSelectedVehicleMarker(googleMap, vehicle) else addVehicleMarker(googleMap, vehicle)
    }

    /**
     * Fits the camera to the bounds of all market pins, padded by the x_large dimension. Passing
     * width and height lets newLatLngBounds work before the map view has been laid out, and with
     * no market pins the camera does not move.
     */
    fun zoomToFitMarkets(googleMap: GoogleMap, width: Int, height: Int) {
        try {
            if (marketMarkers.isNotEmpty()) {
                val builder = LatLngBounds.Builder()
                marketMarkers.entries.forEach {
                    builder.include(it.value.position)
                }
                val padding = appContext.resources.getDimension(R.dimen.x_large).toInt()
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), width, height, padding))
            }
        } catch (e: Exception) {//Calling .build() when there are no points will throw an error. We will catch it.
            Logger.e(TAG, "Exception", e)
        }
    }

    /**
     * Draws a route only with a known user location, an idle rental and the vehicle within 2000
     * metres. The old route is replaced only when directions come back as Result.Success, so on
     * failure any earlier route stays on the map.
     */
    suspend fun getAndDrawRoute(googleMap: GoogleMap, rental: Rental) {
        LocationManager.currentLocation?.let {
            if (rental.isIdle() && it.distanceTo(rental.vehicle.location) <= MAX_DISTANCE_TO_SHOW_ROUTE_IN_METRES) {
                val gduc = GetDirectionsUseCase()
                val overviewPolyline = gduc.getDirections(rental)
                if (overviewPolyline is Result.Success) {
                    removeRoute(googleMap)
                    currentRoute = googleMap.addPolyline(generatePolyline(overviewPolyline.data))
                }
            }
        }
    }

    /**
     * Removes the route line from the map; currentRoute keeps pointing at the removed line until
     * the next route replaces it.
     */
    fun removeRoute(googleMap: GoogleMap) {
        currentRoute?.remove()
    }

    /*
        Zones
     */

    fun addZones(googleMap: GoogleMap, zones: List<Zone>, shouldDrawFeeZones: Boolean) {
        // Clearing first means repeated calls do not stack polygons; this also removes fee zone
        // polygons.
        removeZones(googleMap)

        // Wanted zones become holes in one world-covering overlay, so only they stay unshaded.
        // Unwanted zones are drawn as separate polygons, and fee zones are drawn only when asked.
        addMapOverlayZone(googleMap, wanted(zones))
        addUnwantedZones(googleMap, unwanted(zones))
        if (shouldDrawFeeZones) addFeeZones(googleMap, getFeeZones(zones))
    }

    // See mapOverlayPoints
    private fun addMapOverlayZone(googleMap: GoogleMap, zonePoints: List<List<LatLng>> = emptyList()) {
        // With no wanted zones the overlay is not drawn at all, rather than shading the whole
        // world.
        if (zonePoints.isEmpty()) return

        // Each wanted zone's outline is cut as a hole from the shaded world outline.
        val optionsAction: (PolygonOptions) -> Unit = {
            zonePoints.map { zone -> it.addHole(zone) }
            it.fillColor(ContextCompat.getColor(appContext, R.color.spindle_50))
            it.strokeColor(ContextCompat.getColor(appContext, R.color.black_pearl))
            it.strokeWidth(appContext.getDimension(R.dimen.zone_stroke))
        }

        val polygonOptions = PolygonOptions()
        optionsAction(polygonOptions)
        polygonOptions.addAll(mapOverlayPoints)

        val polygon = googleMap.addPolygon(polygonOptions)
        zonePolygons.add(polygon)
    }

    private fun addUnwantedZones(googleMap: GoogleMap, zonePoints: List<List<LatLng>> = emptyList()) {
        if (zonePoints.isEmpty()) return

        // One filled polygon per unwanted zone, in the same grapefruit colour for fill and stroke.
        zonePoints.forEach { zone ->
            val polygonOptions =
                    unwantedZonePolygonOption {
                        it.addAll(zone)
                    }

            if (polygonOptions.points.isNotEmpty()) {
                val polygon = googleMap.addPolygon(polygonOptions)
                zonePolygons.add(polygon)
            }
        }
    }

    /**
     * Each fee zone is drawn with zoneFee colours when it has a positive start or end fee, and
     * with cream fill and yellow stroke otherwise.
     */
    private fun addFeeZones(googleMap: GoogleMap, zonePoints: List<Zone> = emptyList()) {
        if (getPolygons(zonePoints).isEmpty()) return

        zonePoints.forEach {
            if (it != null) {
                val polygonOptions =
                    feeZonePolygonOptionWithParams({ it1 ->
                        it1.addAll(it.points)
                    }, if (zoneHasAtLeastOneFee(it)) R.color.zoneFee else R.color.dark_cream_25, if (zoneHasAtLeastOneFee(it)) R.color.zoneFeeStroke else R.color.sun_yellow)
                val polygon = googleMap.addPolygon(polygonOptions)
                // Only zones with points are recorded in zonePolygons and feeZones, which later
                // removal and tap hit-testing rely on.
                if (polygonOptions.points.isNotEmpty()) {
                    zonePolygons.add(polygon)
                    feeZones[it] = polygon
                }
            }
        }
    }

    /**
     * The elvis operator binds tighter than >, so a missing fee counts as -1.0 and the result is
     * true only when either fee is strictly above 0. For example, start 0.0 and end null gives
     * false, and end 0.5 gives true.
     */
    private fun zoneHasAtLeastOneFee(it: Zone) = it.endZoneFee?.zoneFee ?: -1.0 > 0 || it.startZoneFee?.zoneFee ?: -1.0 > 0

    /**
     * Drops all map-tap listeners and resets every callback to a no-op. Listeners already
     * installed on the GoogleMap stay installed but now reach empty callbacks.
     */
    fun removeListeners(googleMap: GoogleMap) {
        mapClickListeners.clear()
        onVehiclesZoomEntered = {}
        onMarketsZoomEntered = {}
        onMarketClicked = { _ -> }
        onParkingClicked = { _ -> }
        onPubIconClicked = { _ -> }
        onVehicleClicked = { _ -> }
        onInfoWindowClickListener = { _ -> }
        onIncentiveZoneClicked = { _, _ -> }
    }

    /**
     * Clears markers, zone and fee polygons, incentive polygons and the route; country overlays
     * from addKmlCountriesOverlay are left on the map.
     */
    fun removeAll(googleMap: GoogleMap) {
        removeAllMarkers(googleMap)
        removeZones(googleMap)
        removeFeeZones()
        removeIncentivesZones(googleMap)
        removeRoute(googleMap)
    }

    /**
     * Removes every wanted and unwanted zone polygon and then the fee zone polygons; fee and
     * incentive pins are left in place.
     */
    fun removeZones(googleMap: GoogleMap) {
        zonePolygons.forEach {
            it.remove()
        }
        zonePolygons.clear()
        removeFeeZones()
    }

    /**
     * Removes fee polygons and empties feeZones, so map taps no longer match any fee zone.
     */
    fun removeFeeZones() { feeZones.forEach { it.value.remove() }; feeZones.clear() }

    /**
     * Removes incentive polygons and empties their map; incentive pins stay.
     */
    fun removeIncentiveZones() { incentiveZonesPolygons.forEach { it.key.remove() }; incentiveZonesPolygons.clear() }

    /**
     * Caches the list, then draws every polygon of each visible incentive. Polygons are not
     * clickable, so taps fall through to the map click listener, which hit-tests
     * incentiveZonesPolygons. Pins are then added for every incentive, visible or not.
     */
    fun addIncentivesZones(googleMap: GoogleMap, incentives: ArrayList<Incentive>) {
        removeIncentivesZones(googleMap)
        addIncentives(googleMap, incentives)
        val incentiveVisiblePolygons = LinkedHashMap<Incentive, List<LatLng>>()
        incentives.filter { it.isVisible }.forEach {
            incentiveVisiblePolygons[it] = it.polygons.flatten()
        }
        incentiveVisiblePolygons.forEach { entry ->
            entry.key.polygons.forEach { points ->
                val polygonOptions = incentivesPolygonOption {
                    it.addAll(points)
                }
                val polygon = googleMap.addPolygon(polygonOptions)
                // A non-clickable polygon lets the tap reach setOnMapClickListener instead of
                // being consumed by the polygon.
                polygon.isClickable = false
                incentiveZonesPolygons[polygon] = entry.key
            }
        }
        addIncentiveZoneMarkers(googleMap, incentives)
    }

    /**
     * Only replaces the cached list used by showIncentiveZones; nothing is drawn.
     */
    fun addIncentives(googleMap: GoogleMap, incentives: ArrayList<Incentive>) {
        this.incentives = incentives
    }


    private fun addParkings(parkings: List<Parking>) {
        try {
            // Only a java.util.ArrayList is kept; any other List implementation leaves an empty
            // cache, so centerVehicle and showParkings then find no parkings.
            this.parkings = (parkings as? ArrayList<Parking>) ?: arrayListOf()
        } catch (e: Exception) {
            Logger.e(TAG, "Exception", e)
        }
    }

    /**
     * Replaces all country overlays, drawing one orange polygon per country that has points and
     * recording it for tap hit-testing.
     */
    fun addKmlCountriesOverlay(googleMap: GoogleMap, kmlCountries: List<KmlCountry>) {
        removeKmlLayers(googleMap)
        kmlCountries.forEach {
            val polygonsPoints = it.polygon()
            if (polygonsPoints.isNotEmpty()) {
                val polygonOptions = PolygonOptions()
                polygonOptions.fillColor(ContextCompat.getColor(appContext, R.color.primary_orange_color))
                polygonOptions.strokeColor(ContextCompat.getColor(appContext, R.color.colorWhite))
                polygonOptions.strokeWidth(appContext.getDimension(R.dimen.stroke_small))
                polygonOptions.addAll(polygonsPoints)

                val polygon = googleMap.addPolygon(polygonOptions)
                glideCountries[it] = polygon
            }
        }
    }

    /**
     * Removes the country overlays and empties glideCountries, so country taps stop matching.
     */
    fun removeKmlLayers(googleMap: GoogleMap) {
        glideCountries.forEach { it.value.remove() }
        glideCountries.clear()
    }

    /**
     * Redraws incentive polygons and pins from the cached list.
     */
    fun showIncentiveZones(googleMap: GoogleMap) {
        removeIncentivesZones(googleMap)
        addIncentivesZones(googleMap, incentives)
    }

    /**
     * Rebuilds parking pins from the cached list; the selected pin is kept as in
     * addParkingMarkers.
     */
    fun showParkings(googleMap: GoogleMap) {
        removeParkingMarkers(removeSelected = false)
        addParkingMarkers(googleMap, parkings)
    }

    /**
     * Rebuilds publicity pins from the cached list; each image loads again asynchronously.
     */
    fun showPublicity(googleMap: GoogleMap) {
        removePublicityMarkers()
        addPublicityMarkers(googleMap, publicity)
    }

    /**
     * Removes the polygons from the map but keeps the entries, so tap hit-testing, which reads the
     * stored incentives, still matches these zones.
     */
    fun hideIncentiveZones(googleMap: GoogleMap) {
        incentiveZonesPolygons.keys.forEach {
            it.remove()
        }
    }

    /**
     * Removes parking pins from the map but keeps them in parkingMarkers until the next removal or
     * redraw.
     */
    fun hideParkings(googleMap: GoogleMap) {
        parkingMarkers.values.forEach { it.remove() }
    }

    /**
     * Removes publicity pins from the map but keeps the entries; showPublicity clears and reloads
     * them.
     */
    fun hidePublicity(googleMap: GoogleMap) {
        publicityMarkers.values.forEach { it.remove() }
    }

    /**
     * Same effect as removeIncentiveZones; incentive pins stay.
     */
    fun removeIncentivesZones(googleMap: GoogleMap) {
        incentiveZonesPolygons.keys.forEach {
            it.remove()
        }
        incentiveZonesPolygons.clear()
    }

    /**
     * Must run before any set*ClickListener call, since those install this lateinit markerManager.
     * A tap on a pin tagged Location, Parking, MapPubIcon or CarouselItem goes to the matching
     * callback and returns true, which consumes the tap. Any other tag, such as a Zone or
     * Incentive, returns false, so the map's default handling applies.
     */
    fun initMapManagers(googleMap: GoogleMap) {
        markerManager = object : MarkerManager(googleMap) {
            override fun onMarkerClick(marker: Marker): Boolean {
                when (val tag = marker.tag) {
                    is Location -> onMarketClicked(tag)
                    is Parking -> onParkingClicked(tag)
                    is MapPubIcon -> onPubIconClicked(tag)
                    is CarouselItem -> onVehicleClicked(tag.vehicle)
                    else -> return false
                }
                return true
            }

            override fun onInfoWindowClick(marker: Marker) {
                // Forwards to whichever handler addOnInfoWindowClickListener stored last.
                onInfoWindowClickListener(marker)
            }
        }
    }

    /**
     * Each set*ClickListener replaces one callback and installs the same markerManager, so
     * handlers set earlier for other pin types keep working.
     */
    fun setOnMarketClickListener(googleMap: GoogleMap, onMarketClicked: (Location) -> Unit) {
        this.onMarketClicked = onMarketClicked
        googleMap.setOnMarkerClickListener(markerManager)
    }

    /**
     * One tap can fire both callbacks when an incentive polygon and a fee zone overlap; within
     * each map only the first match counts.
     */
    fun addOnMapClickListeners(googleMap: GoogleMap, onIncentiveClick: (Incentive, LatLng) -> Unit, onFeeZoneClick: (Zone, LatLng) -> Unit) =
        addOnMapClickListener(googleMap, object : IMapManager {
            override fun onMapClicked(position: LatLng) {
                getIncentiveForPosition(incentiveZonesPolygons, position)?.let { onIncentiveClick(it, position) }
                getZoneForPosition(feeZones, position)?.let { onFeeZoneClick(it, position) }
            }
        })

    /**
     * Fires with the first stored country whose outline contains the tap.
     */
    fun addOnKmlCountryClick(googleMap: GoogleMap, onKmlCountryClick: (KmlCountry) -> Unit) =
        addOnMapClickListener(googleMap, object : IMapManager {
            override fun onMapClicked(position: LatLng) {
                getCountryForPosition(glideCountries, position)?.let { onKmlCountryClick(it) }
            }
        })

    /**
     * Only stores the handler that markerManager.onInfoWindowClick calls.
     */
    fun addOnInfoWindowClickListener(googleMap: GoogleMap, onInfoWindowClickListener: (Marker) -> Unit) {
        this.onInfoWindowClickListener = onInfoWindowClickListener
    }

    /**
     * Adds the listener once, by equality, and installs a single map click listener that fans each
     * tap out to every registered listener. Each anonymous object passed in counts as a new
     * listener.
     */
    fun addOnMapClickListener(googleMap: GoogleMap, listener: IMapManager) {
        if (!mapClickListeners.contains(listener)) {
            mapClickListeners.add(listener)
        }

        googleMap.setOnMapClickListener {
            onMapClick(it)
        }
    }

    fun setOnParkingClickListener(googleMap: GoogleMap, onParkingClicked: (Parking) -> Unit) {
        this.onParkingClicked = onParkingClicked
        googleMap.setOnMarkerClickListener(markerManager)
    }

    fun setOnPubIconClickListener(googleMap: GoogleMap, onPubIconClicked: (MapPubIcon) -> Unit) {
        this.onPubIconClicked = onPubIconClicked
        googleMap.setOnMarkerClickListener(markerManager)
    }

    fun setOnVehicleClickListener(googleMap: GoogleMap, onVehicleClicked: (Vehicle) -> Unit) {
        this.onVehicleClicked = onVehicleClicked
        googleMap.setOnMarkerClickListener(markerManager)
    }

    /**
     * Both this and setOnVehiclesZoomEntered install a new idle listener, so the zoomLevel of the
     * last call is the threshold for both callbacks.
     */
    fun setOnMarketsZoomEntered(googleMap: GoogleMap, zoomLevel: Float = MARKETS_MARKERS_ZOOM_LEVEL_THRESHOLD, onMarketsZoomEntered: () -> Unit) {
        this.onMarketsZoomEntered = onMarketsZoomEntered
        googleMap.setOnCameraIdleListener(onCameraIdleListener(googleMap, zoomLevel = zoomLevel))
    }

    fun setOnVehiclesZoomEntered(googleMap: GoogleMap, zoomLevel: Float = MARKETS_MARKERS_ZOOM_LEVEL_THRESHOLD, onVehiclesZoomEntered: () -> Unit) {
        this.onVehiclesZoomEntered = onVehiclesZoomEntered
        googleMap.setOnCameraIdleListener(onCameraIdleListener(googleMap, zoomLevel = zoomLevel))
    }

    /**
     * Removes market pins from the map and forgets them.
     */
    private fun removeMarketMarkers() {
        if (marketMarkers.isNotEmpty()) {
            marketMarkers.values.forEach() {
                it.remove()
            }
            marketMarkers.clear()
        }
    }

    /**
     * With removeSelected false and parking P1 selected, the pin tagged with P1 stays on the map
     * and every other pin is removed; parkingMarkers is emptied either way, while
     * selectedParkingMarker still holds the kept pin. With removeSelected true, the selection is
     * removed too.
     */
    private fun removeParkingMarkers(removeSelected: Boolean = true) {
        if (parkingMarkers.isNotEmpty()) {
            // Keeps the selected parking marker on the map unless it must be removed too
            val markersToRemove = parkingMarkers.values.filter {
                removeSelected || lastSelectedParking == null || (it.tag as? Parking)?.id != lastSelectedParking?.id
            }
            markersToRemove.forEach {
                it.remove()
            }
            parkingMarkers.clear()
        }
        if (removeSelected) {
            selectedParkingMarker?.remove()
            selectedParkingMarker = null
            lastSelectedParking = null
        }
    }

    /**
     * Removes fee zone pins added by addFeeZoneMarkers; the fee polygons stay.
     */
    fun removeFeeZoneMarkers() {
        if (zoneMarkers.isNotEmpty()) {
            zoneMarkers.values.forEach {
                it.remove()
            }
            zoneMarkers.clear()
        }
    }

    /**
     * Removes incentive zone pins; the incentive polygons stay.
     */
    fun removeIncentiveZoneMarkers() {
        if (incentiveZoneMarkers.isNotEmpty()) {
            incentiveZoneMarkers.values.forEach {
                it.remove()
            }
            incentiveZoneMarkers.clear()
        }
    }

    /**
     * Also removes the selected vehicle pin and forgets the selection without drawing a normal pin
     * in its place.
     */
    fun removeVehicleMarkers(googleMap: GoogleMap) {
        if (vehicleMarkers.isNotEmpty()) {
            vehicleMarkers.values.forEach {
                it.remove()
            }
            vehicleMarkers.clear()
        }
        selectedVehicleMarker?.remove()
        selectedVehicleMarker = null
        lastSelectedVehicle = null
    }

    /**
     * Removes publicity pins and forgets them; the cached list is kept for showPublicity.
     */
    private fun removePublicityMarkers() {
        if (publicityMarkers.isNotEmpty()) {
            publicityMarkers.values.forEach {
                it.remove()
            }
            publicityMarkers.clear()
        }
    }



    private fun generatePolyline(overviewPolyline: OverviewPolyline): PolylineOptions {
        val polyPoints = PolyUtil.decode(overviewPolyline.points)

        val options = PolylineOptions()
        options.width(4.getDp().toFloat())
        options.color(getColorRes(appContext, R.color.soft_blue))
        options.geodesic(true)

        /**
         * This adds the bounds to a LatlonBounds.Builder
         * */
        val boundsBuilder = LatLngBounds.builder()
        polyPoints.forEach {
            options.add(it)
            boundsBuilder.include(it)
        }

        return options
    }

    /*
        Zones logic
    */
    internal fun getIncentiveForPosition(zonesPolygons: HashMap<Polygon, Incentive>, currentZone: LatLng): Incentive? = zonesPolygons.values.firstOrNull { it.polygons.any { PolyUtil.containsLocation(currentZone, it, false) } }

    /**
     * First stored fee zone whose points contain the tap, tested with geodesic set to false to
     * match the straight-edged polygons drawn here; null when none contains it.
     */
    internal fun getZoneForPosition(zonesPolygons: Map<Zone, Polygon>, currentZone: LatLng): Zone? = zonesPolygons.keys.firstOrNull { PolyUtil.containsLocation(currentZone, it.points, false) }

    /**
     * Same test against each country's polygon points; null when the tap is outside every stored
     * country.
     */
    internal fun getCountryForPosition(countriesPolygons: Map<KmlCountry, Polygon>, currentZone: LatLng) = countriesPolygons.keys.firstOrNull { PolyUtil.containsLocation(currentZone, it.polygon(), false) }

    /**
     * Calls every registered listener in the order they were added.
     */
    private fun onMapClick(position: LatLng) {
        mapClickListeners.forEach {
            it.onMapClicked(position)
        }
    }

    /**
     * Adds an invisible 1×1 marker at the tapped point, tagged with the incentive, to serve as the
     * anchor for an info window there. The marker is not stored in any map here.
     */
    fun showIncentiveInfoWindow(googleMap: GoogleMap, incentive: Incentive, position: LatLng) {
        val iconBitmap = BitmapFactory.decodeResource(appContext.resources, R.drawable.market_icon_madrid)
        val iconBitmapResized = Bitmap.createScaledBitmap(iconBitmap, 1, 1, false)
        val markerOption = MarkerOptions().position(position).title("").snippet("")
            .alpha(0f)
            .icon(BitmapDescriptorFactory.fromBitmap(iconBitmapResized))

        val marker = googleMap.addMarker(markerOption)
        marker?.tag = incentive
        marker?.showInfoWindow()
    }

    /**
     * Same invisible anchor, tagged with the fee zone instead.
     */
    fun showFeeZoneInfoWindow(googleMap: GoogleMap, zone: Zone, position: LatLng) {
        val iconBitmap = BitmapFactory.decodeResource(appContext.resources, R.drawable.market_icon_madrid)
        val iconBitmapResized = Bitmap.createScaledBitmap(iconBitmap, 1, 1, false)
        val markerOption = MarkerOptions().position(position).title("").snippet("")
            .alpha(0f)
            .icon(BitmapDescriptorFactory.fromBitmap(iconBitmapResized))

        val marker = googleMap.addMarker(markerOption)
        marker?.tag = zone
        marker?.showInfoWindow()
    }

    /**
     * Colours are set before the caller's action runs, so the action only needs to add points.
     */
    private fun unwantedZonePolygonOption(optionsActions: (PolygonOptions) -> Unit): PolygonOptions {
        val polygonOptions = PolygonOptions()
        polygonOptions.fillColor(getColorRes(appContext, R.color.grapefruit_50))
        polygonOptions.strokeColor(getColorRes(appContext, R.color.grapefruit_50))
        optionsActions(polygonOptions)
        return polygonOptions
    }

    private fun feeZonePolygonOption(optionsActions: (PolygonOptions) -> Unit): PolygonOptions {
        val polygonOptions = PolygonOptions()
        polygonOptions.fillColor(getColorRes(appContext, R.color.zoneFee))
        polygonOptions.strokeColor(getColorRes(appContext, R.color.zoneFeeStroke))
        polygonOptions.strokeWidth(appContext.getDimension(R.dimen.zone_stroke))
        optionsActions(polygonOptions)
        return polygonOptions
    }

    /**
     * Takes colour resource ids, not resolved colours; addFeeZones picks them from
     * zoneHasAtLeastOneFee.
     */
    private fun feeZonePolygonOptionWithParams(optionsActions: (PolygonOptions) -> Unit, fill: Int, stroke: Int): PolygonOptions {
        val polygonOptions = PolygonOptions()
        polygonOptions.fillColor(getColorRes(appContext, fill))
        polygonOptions.strokeColor(getColorRes(appContext, stroke))
        polygonOptions.strokeWidth(appContext.getDimension(R.dimen.zone_stroke))
        optionsActions(polygonOptions)
        return polygonOptions
    }

    /**
     * Incentive style: 2 dp stroke, cream fill and yellow stroke; the caller adds the points.
     */
    private fun incentivesPolygonOption(optionsActions: (PolygonOptions) -> Unit): PolygonOptions {
        val polygonOptions = PolygonOptions()
        polygonOptions.strokeWidth(2.getDp().toFloat())
        polygonOptions.fillColor(getColorRes(appContext, R.color.dark_cream_25))
        polygonOptions.strokeColor(getColorRes(appContext, R.color.sun_yellow_50))
        optionsActions(polygonOptions)
        return polygonOptions
    }

    /**
     * Checks in priority order wanted, unwanted, fee, else transparent; a zone that is both
     * unwanted and fee gets the unwanted colour.
     */
    fun getFillColor(zone: Zone): Int = if (zone.isWanted) getColorRes(appContext, R.color.zoneWanted) else if (zone.isUnwanted) getColorRes(appContext, R.color.zoneUnwanted) else if (zone.isFee) getColorRes(appContext, R.color.zoneFee) else getColorRes(appContext, android.R.color.transparent)

    /**
     * Same priority order as getFillColor, for the stroke colour.
     */
    fun getStrokeColor(zone: Zone): Int = if (zone.isWanted) getColorRes(appContext, R.color.zoneWantedStroke) else if (zone.isUnwanted) getColorRes(appContext, R.color.zoneUnwantedStroke) else if (zone.isFee) getColorRes(appContext, R.color.zoneFeeStroke) else getColorRes(appContext, android.R.color.transparent)

    /**
     * Returns the centre of the polygon's bounding box, not its centroid; build() throws when the
     * polygon has no points.
     */
    private fun getCenterPoint(polygon: Polygon): LatLng {
        val centerBuilder = LatLngBounds.builder()
        polygon.points.forEach { centerBuilder.include(it) }
        val bounds = centerBuilder.build()
        return bounds.center
    }

    /**
     * Run after fee zones are drawn, since only zones present in feeZones that also have a
     * markerLocation get a pin. Zones with a positive fee get the negative pin and the rest get
     * the positive pin, and all old fee pins are cleared first.
     */
    fun addFeeZoneMarkers(googleMap: GoogleMap, zones: List<Zone>) {
        removeFeeZoneMarkers()
        zones.let { zonesSafe ->
            zonesSafe.forEachIndexed { _, zone ->
                if (!feeZones.containsKey(zone)) return@forEachIndexed
                val center = zone.markerLocation ?: return@forEachIndexed
                val feeIcon =
                    if (zoneHasAtLeastOneFee(zone)) MapPinsHelper.negativeZoneFeePin else
                        MapPinsHelper.positiveZoneFeePin
                //Marker at the zone's marker location
                val markerOption = MarkerOptions()
                markerOption.position(center)
                markerOption.icon(
                    feeIcon
                )
                val marker = googleMap.addMarker(markerOption)
                marker?.let {
                    it.tag = zone
                    zoneMarkers[zone]?.remove() // avoid duplicates
                    zoneMarkers[zone] = it
                }
            }
        }
    }

    /**
     * One pin per geo zone that has marker coordinates, tagged with its incentive and keyed by the
     * zone, so a redraw replaces rather than duplicates it.
     */
    private fun addIncentiveZoneMarkers(googleMap: GoogleMap, incentives: List<Incentive>) {
        incentives.forEach { incentive ->
            incentive.geoInformation?.forEach { zone ->
                val center = zone.markerCoordinates
                if (center != null) {
                    val markerOption = MarkerOptions()
                    markerOption.position(center)
                    markerOption.icon(MapPinsHelper.incentiveZonePin)
                    val marker = googleMap.addMarker(markerOption)
                    marker?.let {
                        it.tag = incentive
                        incentiveZoneMarkers[zone]?.remove() // avoid duplicates
                        incentiveZoneMarkers[zone] = it
                    }
                }
            }
        }
    }

    /**
     * Point lists of wanted zones that have points, used as holes in the world overlay.
     */
    private fun wanted(zones: List<Zone>): List<List<LatLng>> {
        return zones.filter { it.isWanted && it.hasPoints() }.map { it.points }
    }

    private fun getWantedZones(zones: List<Zone>): List<Zone> {
        return zones.filter { it.isWanted && it.hasPoints() }
    }

    /**
     * Point lists of unwanted zones that have points, each drawn as its own polygon.
     */
    private fun unwanted(zones: List<Zone>): List<List<LatLng>> {
        return zones.filter { it.isUnwanted && it.hasPoints() }.map { it.points }
    }

    private fun getUnwantedZones(zones: List<Zone>): List<Zone> {
        return zones.filter { it.isUnwanted && it.hasPoints() }
    }

    private fun fee(zones: List<Zone>): List<List<LatLng>> {
        return zones.filter { it.isFee && it.hasPoints() }.map { it.points }
    }

    /**
     * Fee zones with points that also carry at least one start or end fee object; a fee of 0 still
     * qualifies here and only changes the colour.
     */
    private fun getFeeZones(zones: List<Zone>): List<Zone> {
        return zones.filter { it.isFee && it.hasPoints() && (it.startZoneFee != null || it.endZoneFee != null) }
    }

    /**
     * Point lists of the given zones; addFeeZones returns early when this is empty.
     */
    private fun getPolygons(zones: List<Zone>): List<List<LatLng>> {
        return zones.filterNotNull().map { it.points }
    }

    /**
     * Zoom 1 shows roughly the whole world; used whenever no user location is known.
     */
    private const val NO_LOCATION_ZOOM = 1F
    private const val TAG = "MapManager"
    /**
     * Keeps the overlay outline 0.01° inside the poles and the antimeridian.
     */
    private const val delta = 0.01f
    const val AVERAGE_WALKING_SPEED = 1.25f
    /**
     * Limit for getAndDrawRoute, compared with the distance from the user to the rental vehicle.
     */
    private const val MAX_DISTANCE_TO_SHOW_ROUTE_IN_METRES = 2000

    // Filter of the plain map filter dialog (MapFilterDialog).
    private val mapFilter = es.milevik.carsharing.map.MapFilter()
    /**
     * Returns the same MapFilter instance on every call.
     */
    fun getMapFilter() = mapFilter
}
