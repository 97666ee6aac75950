/*
 * Turns map-screen and filter-dialog callbacks into analytics events, one event per callback, each
 * tagged with the customer code read at call time. The click and filter handlers build an
 * event-data object from the tapped item or the chosen filters and pass it straight to the engine.
 * The two suspend handlers first wait for the device's last known location, then add a timestamp,
 * the market name, the public IP and a session id. Apart from the lazily resolved engine and that
 * session id, the class holds no state.
 */
package es.milevik.carsharing.analytics.observers.map

import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.Marker
import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.GlideFiltersAppliedEventData
import es.milevik.carsharing.analytics.model.MarketClickEventData
import es.milevik.carsharing.analytics.model.ParkingClickEventData
import es.milevik.carsharing.analytics.model.PublicityEventData
import es.milevik.carsharing.analytics.model.RequiredActionsEventData
import es.milevik.carsharing.analytics.model.UserIdEventData
import es.milevik.carsharing.analytics.model.VehicleAvailabilityEventData
import es.milevik.carsharing.analytics.model.VehicleClickEventData
import es.milevik.carsharing.analytics.model.ZityFiltersAppliedEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.managers.LocationManager
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.ui.base.BaseMapFragment
import es.milevik.carsharing.data.network.socket.model.MapPubIcon
import es.milevik.carsharing.map.BaseMapFilterDialog
import es.milevik.carsharing.map.GlideMapFilters
import es.milevik.carsharing.model.CarouselItem
import es.milevik.carsharing.model.Location
import es.milevik.carsharing.model.Parking
import es.milevik.carsharing.model.Vehicle
import org.joda.time.DateTime
import java.util.UUID

class AnalyticsMapObserver : BaseMapFragment.Observer, BaseMapFilterDialog.Observer {

    /**
     * The engine is resolved on the first logged event, not at construction, so the injector only
     * needs to supply one by the time a callback fires.
     */
    private val analyticsEngine: AnalyticsEngine<*> by lazy { Injector.analyticsEngine }
    /**
     * This is a getter, not a stored value, so every event carries whichever customer is in local
     * storage when it is logged.
     */
    private val customerCode get() = Injector.localStorageManager.customer.code

    /**
     * The id is created once per observer and shared by the nearest-vehicle and publicity events,
     * so their events can be grouped per instance; a new instance starts a new session id.
     */
    private val sessionUUID: String = UUID.randomUUID().toString()

    override fun onRequiredActionsAccepted(
        origin: BaseMapFragment.Observer.RequiredActionOrigin,
        documentsIds: List<String>
    ) {
        // The document id list is sent as its toString() text, for example [a, b], not as separate
        // values.
        analyticsEngine.logRequiredActionsEvent(
            AnalyticsEngine.Event.required_actions_accept,
            RequiredActionsEventData(origin.name, customerCode, documentsIds.toString())
        )
    }

    override fun onRequiredActionsCancelled(
        origin: BaseMapFragment.Observer.RequiredActionOrigin,
        documentsIds: List<String>
    ) {
        analyticsEngine.logRequiredActionsEvent(
            AnalyticsEngine.Event.required_actions_cancel,
            RequiredActionsEventData(origin.name, customerCode, documentsIds.toString())
        )
    }

    override fun onMyLocationButtonClicked() {
        analyticsEngine.logEvent(AnalyticsEngine.Event.map_button_my_location)
    }

    override fun onMapInfoWindowClicked(marker: Marker) {
        val tag = marker.tag
        // Markers carry their model object in tag. Only Vehicle and Parking tags are logged; any
        // other tag, or a null tag, logs nothing.
        when {
            tag is Vehicle -> analyticsEngine.logVehicleClickEvent(
                AnalyticsEngine.Event.map_tap_vehicle_info_view_google_maps,
                VehicleClickEventData(
                    customerCode,
                    licensePlate = tag.licensePlate,
                    vinNumber = tag.vinNumber
                )
            )

            tag is Parking -> analyticsEngine.logParkingClickEvent(
                AnalyticsEngine.Event.map_tap_parking_info_view_google_maps,
                ParkingClickEventData(customerCode, tag.id)
            )
        }
    }

    override fun onVehicleClicked(vehicle: CarouselItem) {
        // The plate comes from the carousel item and the VIN from the vehicle it wraps.
        analyticsEngine.logVehicleClickEvent(
            AnalyticsEngine.Event.map_tap_vehicle_marker,
            VehicleClickEventData(
                customerCode,
                licensePlate = vehicle.licensePlate,
                vinNumber = vehicle.vehicle.vinNumber
            )
        )
    }

    override fun onMarketClicked(market: Location) {
        analyticsEngine.logMarketClickEvent(
            AnalyticsEngine.Event.map_tap_location_marker,
            MarketClickEventData(customerCode, market.id, market.name)
        )
        // After the analytics call, the same market id and name also go to the Salesforce service.
        Injector.salesforceService.sendMapCitySelectionEvent(market.id, market.name)
    }

    override fun onParkingClicked(parking: Parking) {
        analyticsEngine.logParkingClickEvent(
            AnalyticsEngine.Event.map_tap_parking_marker,
            ParkingClickEventData(customerCode, parking.id)
        )
    }

    override fun onFiltersOpened() {
        analyticsEngine.logUserIdEvent(
            AnalyticsEngine.Event.map_filter,
            UserIdEventData(customerCode)
        )
    }

    override fun onGlideFiltersApplied(glideMapFilters: GlideMapFilters) {
        // Unlike the other filter events, this one carries no customer code, and the filter object
        // is passed whole.
        analyticsEngine.logGlideFiltersAppliedEvent(
            AnalyticsEngine.Event.glide_map_apply_filter,
            GlideFiltersAppliedEventData(glideMapFilters)
        )
    }

    override fun onZityFiltersApplied(autonomy: Int, models: List<String>) {
        // The model list is flattened to its toString() text.
        analyticsEngine.logZityFiltersAppliedEvent(
            AnalyticsEngine.Event.zity_map_apply_filter,
            ZityFiltersAppliedEventData(customerCode, autonomy, models.toString())
        )
    }

    override fun onFiltersCancelled() {
        analyticsEngine.logUserIdEvent(
            AnalyticsEngine.Event.map_cancel_filter,
            UserIdEventData(customerCode)
        )
    }

    override fun onFiltersRemoved() {
        analyticsEngine.logUserIdEvent(
            AnalyticsEngine.Event.map_remove_filter,
            UserIdEventData(customerCode)
        )
    }

    override suspend fun onNearestVehicleAvailable(vehicle: CarouselItem) {
        val appContext = Injector.appContext
        val locationProvider =
            LocationServices.getFusedLocationProviderClient(appContext)

        // This suspends until the fused provider returns its last location, which may be null, and
        // nothing is logged before then.
        val lastLocation = LocationManager
            .safeAwaitLastLocation(locationProvider)

        // The center is the vehicle's location when isValid() holds. Otherwise it is the user's
        // last location, or null if that is missing too.
        val centerSnapshot: android.location.Location? =
            (if (vehicle.isValid()) vehicle.location else null) ?: lastLocation

        // One timestamp feeds both messageId and eventTimestamp, so the two fields are equal for
        // any event.
        val now = DateTime.now().millis
        val marketName = MarketManager.getCurrentMarketOrNull()?.name

        // A blank stored IP is sent as null.
        val publicIp = Injector.localStorageManager.publicIp
            .takeIf(String::isNotBlank)

        // This is the distance in metres from LocationManager.currentLocation, truncated to Long.
        // It is null when no current location is held, and toString() below turns that into the
        // text "null".
        val distanceFromVehicle = LocationManager.currentLocation
            ?.distanceTo(vehicle.location)
            ?.toLong()

        analyticsEngine.logNearestAvailableVehicle(
            AnalyticsEngine.Event.vehicle_availability_event,
            VehicleAvailabilityEventData(
                customerCode = customerCode,
                closestVehicleDistanceToUser = distanceFromVehicle.toString(),

                // VEHICLE info
                closestVehicleId = vehicle.licensePlate,
                closestVehicleLat = vehicle.location.latitude.toString(),
                closestVehicleLng = vehicle.location.longitude.toString(),

                // USER LAST LOCATION
                userLocationLat = LocationManager.trackLatitude(lastLocation),
                userLocationLng = LocationManager.trackLongitude(lastLocation),
                batteryLevel = vehicle.vehicle.fuelLevel.toString(),

                messageId = now,

                sessionId = sessionUUID,

                market = marketName,

                eventTimestamp = now,

                // Vehicle location, or the user's last location when the vehicle isn't valid
                location = LocationManager.track(centerSnapshot),

                remoteIp = publicIp

            )
        )
    }

    override suspend fun onPublicityIconClicked(mapPubIcon: MapPubIcon) {
        val appContext   = Injector.appContext
        val locationProvider =
            LocationServices.getFusedLocationProviderClient(appContext)

        // Only the user's last location is tracked here, because no vehicle is involved.
        val location = LocationManager
            .safeAwaitLastLocation(locationProvider)

        // The timestamp and session id work the same way as in the nearest-vehicle event.
        val now = DateTime.now().millis
        val marketName = MarketManager.getCurrentMarketOrNull()?.name

        val publicIp = Injector.localStorageManager.publicIp
            .takeIf(String::isNotBlank)

        analyticsEngine.logPubMapPinClick(
            AnalyticsEngine.Event.pub_pins_link,
            PublicityEventData(
                customerCode = customerCode,
                bannerId = mapPubIcon.bannerId,
                pinId = mapPubIcon.id,
                messageId = now,
                sessionId = sessionUUID,
                market = marketName,
                eventTimestamp = now,
                location = LocationManager.track(location),
                remoteIp = publicIp
            )
        )
    }
}
