/*
 * Keeps a process-wide, concurrent map of vehicles and feeds it from three sources: logged-in
 * fetches, anonymous fetches and Glide location searches. Each source's result goes through
 * processVehicles, which hands it to applyVehicles on the Default dispatcher. Network calls run on
 * IO, and the notify helpers always switch to Main before calling the single registered observer.
 * startObservingVehicles sets that observer, loads and publishes the list, then launches
 * observeVehicleChanges in a supervisor scope; the connectivity listener relaunches it when the
 * network returns. parseResponse turns socket JSON into availability messages.
 */
package es.milevik.carsharing.common.managers

import android.location.Location
import androidx.annotation.StringRes
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.R
import es.milevik.carsharing.common.dates.sameDayAndHour
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.data.network.socket.message.ResponseMessage
import es.milevik.carsharing.data.network.socket.model.VehicleAvailability
import es.milevik.carsharing.data.network.socket.model.VehicleAvailabilityResponse
import es.milevik.carsharing.model.CarouselItem
import es.milevik.carsharing.model.Service
import es.milevik.carsharing.model.Vehicle
import es.milevik.carsharing.model.location
import es.milevik.carsharing.usecases.map.vehicles.GetGlideVehiclesUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

object VehicleManager {
    private const val TAG = "VehicleManager"

    enum class UpdateVehicleAction {
        ADD, REMOVE, UPDATE
    }

    /**
     * Every callback is invoked through one of the notify helpers at the end of this object, so it
     * always runs on the Main dispatcher.
     */
    interface VehicleObserver {
        fun onStartObservingVehicles()
        fun onVehicleListUpdated(vehicles: List<CarouselItem>)
        fun onVehicleUpdated(vehicle: CarouselItem)
        fun onVehicleAvailable(vehicle: CarouselItem)
        fun onVehicleUnavailable(vehicle: CarouselItem)
        fun onVehicleError(message: Int)
    }

    /**
     * Only one observer is held at a time, and a new one replaces the old. While it is null, every
     * notify helper does nothing.
     */
    internal var observer: VehicleObserver? = null
    /**
     * A ConcurrentHashMap lets the sequences below iterate while other threads change it, without
     * a ConcurrentModificationException.
     */
    internal val vehicles = ConcurrentHashMap<String, CarouselItem>() // this contains all the vehicles
    var selectedVehicle: CarouselItem? = null
    /**
     * Both fields are written only by getGlideVehicles after a search. They drive
     * isWithinSameCountry, the choice of reference point in getFilteredVehicles, and the cache
     * check in hasCachedVehicles.
     */
    private var userCountryCode: String? = null
    private var glideSearchedLocation: Location? = null

    /**
     * Keeps vehicles that are valid and pass the MapManager filter, then sorts them nearest-first
     * from a reference point. With no reference point they stay in map iteration order.
     */
    fun getFilteredVehicles(): List<CarouselItem> {
        val validVehicles = vehicles.values.asSequence()
                .filter { it.isValid() && MapManager.passesFilter(it) }
                .toList()

        // Under Glide, the searched point wins unless both country codes are known and equal. For
        // example, user "es" and company "ES" count as the same country, so the user's location is
        // used; if either code is null, the searched point is used.
        val location = if (localStorageManager.currentService == Service.Glide &&
            glideSearchedLocation != null && !isWithinSameCountry()) {
                glideSearchedLocation
            } else {
                getUserLocation()
            }
        return location?.let {
            validVehicles.sortedBy { vehicle -> vehicle.location.distanceTo(it) }
        } ?: validVehicles
    }

    /**
     * Models are trimmed before the distinct check, so "Zoe " and "Zoe" count once; the first
     * occurrence keeps its position.
     */
    fun getVehicleModels(): List<String> {
        return vehicles.values.asSequence()
                .filter{ it.isValid() }
                .distinctBy { it.vehicle.model.trim() }
                .map { it.vehicle.model.trim() }
                .toList()
    }

    internal val connectivityMonitor = Injector.connectivityMonitor
    /**
     * This flag is false only for the first callback, so that callback is skipped; after it, every
     * callback with isConnected true launches another observation coroutine.
     */
    private var shouldNotIgnoreFirstNetworkCallback = false
    internal val connectivityListener = { isConnected: Boolean ->
        Logger.d(TAG, "Internet is ${if (isConnected) "ON" else "OFF"}")
        // Hack to prevent this callback to be on the first time we subscribe to that listener
        if (shouldNotIgnoreFirstNetworkCallback && isConnected) {
            startObserving()
        }
        shouldNotIgnoreFirstNetworkCallback = true
    }

    /**
     * The SupervisorJob keeps one failed child coroutine from cancelling the scope, so later
     * startObserving calls can still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val localStorageManager = Injector.localStorageManager
    internal val sessionManager = Injector.sessionManager

    internal fun getCurrentMarket(): es.milevik.carsharing.model.Location? {
        return MarketManager.getCurrentMarket()
    }

    private fun getUserLocation(): Location? {
        // Falls back to the current market's location when there is no device fix, so sorting can
        // still happen; it returns null only if both are missing.
        return LocationManager.currentLocation ?: getCurrentMarket()?.location
    }

    private fun getGlideSelectedCountry() = localStorageManager.selectedGlideCompany?.countryCode

    private fun isWithinSameCountry(): Boolean {
        return userCountryCode != null &&
                getGlideSelectedCountry() != null &&
                userCountryCode.equals(getGlideSelectedCountry(), ignoreCase = true)
    }

    /**
     * The vehicles passed in take precedence over any fetch; otherwise login state picks the
     * fetch. A fetch error leaves newVehicles null, so no list update is sent, but observation
     * still starts.
     */
    suspend fun startObservingVehicles(vehicleObserver: VehicleObserver?, vehicles: List<Vehicle>? = null, doNotReselectVehicle: Boolean = false) {
        observer = vehicleObserver
        observer?.onStartObservingVehicles()
        val newVehicles: List<CarouselItem>? = if (vehicles != null) {
            processVehicles(vehicles, doNotReselectVehicle)
            getFilteredVehicles()
        } else if (localStorageManager.isUserLoggedIn) {
            // The selection is cleared before the logged-in fetch so that a vehicle from the
            // previous list is not kept, unless the caller asks to keep it.
            if (!doNotReselectVehicle) {
                selectedVehicle = null
            }
            when (val result = getLoggedVehicles()) {
                is Result.Success -> {
                    processVehicles(result.data, doNotReselectVehicle)
                    getFilteredVehicles()
                }
                is Result.Error   -> {
                    observer?.onVehicleError(R.string.MAP_ERROR_NO_VEHICLES)
                    null
                }
            }
        } else {
            // Get vehicles for unauthenticated users; observation is not started here
            return when (val result = getNotLoggedVehicles()) {
                is Result.Success -> {
                    processVehicles(result.data, doNotReselectVehicle)
                    notifyObserverVehicleListUpdated(getFilteredVehicles())
                }
                is Result.Error   -> notifyObserverError(R.string.GENERIC_ERROR)
            }
        }

        newVehicles?.let {
            notifyObserverVehicleListUpdated(it)
        }

        // Runs on every non-anonymous call, including after a fetch error.
        startObserving()
    }

    fun stopObservingVehicles() {
        Logger.d(TAG, "Stop observing vehicles.")
        observer = null
    }

    // Used to run heavy logic in another thread
    private suspend fun processVehicles(newVehicles: List<CarouselItem>, doNotReselectVehicle: Boolean = false, enrichParkings: Boolean = false) {
        withContext(Dispatchers.Default) {
            applyVehicles(newVehicles, doNotReselectVehicle, enrichParkings)
        }
    }

    /**
     * Counts the filtered cars per parking id and copies the first car's parking address; if there
     * is none, it keeps the existing address, else uses "". Cars with a null parking are grouped
     * under the null key, which matches no parking with a non-null id. For example, a parking with
     * 3 matching cars gets numberCars = 3.
     */
    fun enrichParkings() {
        val companyId = localStorageManager.selectedGlideCompany?.companyId ?: return
        val parkings = localStorageManager.parkings[companyId] ?: return
        val cars = getFilteredVehicles()

        val carsByParking = cars.groupBy { item -> item.parking?.id }

        parkings.forEach { parking ->
            val carsInParking = carsByParking[parking.id] ?: emptyList()
            val firstCar = carsInParking.firstOrNull()
            val address = firstCar?.parking?.address
            parking.numberCars = carsInParking.size
            parking.address = address ?: parking.address ?: ""
        }

        // The parking objects are changed in place, but the map is copied and reassigned so that
        // the change goes through the localStorageManager.parkings setter.
        localStorageManager.parkings = localStorageManager.parkings.toMutableMap().also {
            it[companyId] = parkings
        }
    }

    private suspend fun getNotLoggedVehicles() = withContext(Dispatchers.IO) {
        MapManager.getNotLoggedVehicles()
    }

    fun getGlideParkings() = localStorageManager.parkings[localStorageManager.selectedGlideCompany?.companyId ?: ""].orEmpty()

    /**
     * A caller may pass vehicleResponse to skip the network call. Both dates select the filtered
     * search, and otherwise the flexible search is used. An error result is processed as an empty
     * list, always without reselecting.
     */
    suspend fun getGlideVehicles(
            latitude: Double,
            longitude: Double,
            startDate: Date?,
            endDate: Date?,
            forceFetch: Boolean = true,
            vehicleResponse: Result<List<CarouselItem>>? = null
    ) {
        // Skip fetching when the cached vehicles already match this search
        if (!forceFetch && hasCachedVehicles(latitude, longitude, startDate, endDate)) {
            return
        }
        val vr = vehicleResponse ?: if (startDate != null && endDate != null) {
            GetGlideVehiclesUseCase().searchFiltered(latitude, longitude, startDate, endDate)
        } else {
            GetGlideVehiclesUseCase().flexibleSearch(latitude, longitude)
        }
        when (vr) {
            is Result.Success -> processVehicles((vr.data), true, true)
            else -> processVehicles(emptyList(), true, true)
        }
        // The user's country and the searched point are recorded after the vehicles are applied.
        // Both the reference-point choice in getFilteredVehicles and the next hasCachedVehicles
        // call read them.
        val mylocation = getUserLocation()
        val location = mylocation?.let { LocationManager.getCountryCode(it.latitude, it.longitude) }
        userCountryCode = location
        glideSearchedLocation = Location("").apply {
            this.latitude = latitude
            this.longitude = longitude
        }
    }

    /**
     * Checks only the first vehicle in the map, and compares coordinates with exact double
     * equality. A dated search also needs that item to be a GlideBooking whose start and end match
     * the requested dates by sameDayAndHour. An undated search needs that item not to be a
     * booking.
     */
    private fun hasCachedVehicles(latitude: Double, longitude: Double, startDate: Date?, endDate: Date?): Boolean {
        val vehiclesLocationAreSame = vehicles.values.firstOrNull()?.vehicle?.isGlide == true &&
                latitude == glideSearchedLocation?.latitude && longitude == glideSearchedLocation?.longitude
        val thereIsAGlideBookingMade = vehicles.values.firstOrNull() is GlideBooking
        return if (startDate != null && endDate != null) {
            vehiclesLocationAreSame &&
                    (vehicles.values.firstOrNull() as? GlideBooking)?.start?.date?.sameDayAndHour(startDate) == true &&
                       (vehicles.values.firstOrNull() as? GlideBooking)?.end?.date?.sameDayAndHour(endDate) == true
        } else {
            vehiclesLocationAreSame &&
                    !thereIsAGlideBookingMade
        }
    }

    private suspend fun getLoggedVehicles() = withContext(Dispatchers.IO) {
        MapManager.getLoggedVehicles()
    }

    private fun startObserving() {
        scope.launch(Dispatchers.Main) {
            observeVehicleChanges()
        }
    }

    internal suspend fun processVehicleAvailabilityUpdate(vehicleAvailability: VehicleAvailability) {
        withContext(Dispatchers.Default) {
            applyVehicleAvailability(vehicleAvailability)
        }
    }

    /**
     * Any missing type, subType, error or reporting field throws, and the outer catch then logs
     * the message and returns null; only wsid is optional. processMessage is re-serialized JSON
     * text of that field, not the field's string value.
     */
    internal fun parseResponse(response: String): ResponseMessage<Any>? {
        return try {
            val serializer = Injector.serializer
            val element = serializer.fromJson(response, JsonObject::class.java)

            val wsid: String? = try {
                element["wsid"].asString
            } catch (e: Exception) {
                // If there is no wsid we ignore it.
                null
            }
            val type = element["type"].asString
            val subType = element["subType"].asString

            val error = element["error"].asBoolean
            val reporting = element["reporting"].asBoolean

            val processMessage = element["processMessage"].toString()

            // Only the DASHBOARD/NOTIFY_AVAILABILITY_ASSET pair yields a message; every other pair
            // returns null without logging.
            when (type to subType) {
                "DASHBOARD" to "NOTIFY_AVAILABILITY_ASSET" -> {
                    // error takes precedence over reporting. An error carries generically parsed
                    // data, a report carries the raw processMessage text, and otherwise the
                    // payload is decoded in two passes.
                    if (error) {
                        val responseType = object : TypeToken<Any>() {}.type
                        val data = serializer.fromJson<Any>(processMessage, responseType)
                        ResponseMessage(wsid, type, subType, data, true, reporting)
                    } else if (reporting) {
                        val data = processMessage
                        ResponseMessage(wsid, type, subType, data, false, true)
                    } else {
                        val responseType = object : TypeToken<VehicleAvailabilityResponse>() {}.type
                        val nonFormattedVehicle =
                            serializer.fromJson<VehicleAvailabilityResponse>(processMessage, responseType)

                        val vehicleType = object : TypeToken<Vehicle>() {}.type
                        // The vehicle inside the availability response is itself decoded a second
                        // time into Vehicle before it is paired with its status.
                        val vehicle: Vehicle = serializer.fromJson(nonFormattedVehicle.vehicle, vehicleType)

                        val status = nonFormattedVehicle.status
                        val data = VehicleAvailability(vehicle, status)
                        ResponseMessage(wsid, type, subType, data, false, false)
                    }
                }
                else                                 -> null
            }
        } catch (e: Exception) {
            Logger.e(TAG, "Error deserializing received message: $response", e)
            null
        }
    }

    /**
     * Each notify helper switches to Main and reads observer at call time, so a callback is
     * dropped if stopObservingVehicles ran first.
     */
    private suspend fun notifyObserverVehicleListUpdated(vehicles: List<CarouselItem>) {
        withContext(Dispatchers.Main) {
            observer?.onVehicleListUpdated(vehicles)
        }
    }

    internal suspend fun notifyObserverAvailability(vehicle: CarouselItem) {
        withContext(Dispatchers.Main) {
            observer?.onVehicleAvailable(vehicle)
        }
    }

    internal suspend fun notifyObserverUnavailability(vehicle: CarouselItem) {
        withContext(Dispatchers.Main) {
            observer?.onVehicleUnavailable(vehicle)
        }
    }

    internal suspend fun notifyObserverVehicleUpdated(vehicle: CarouselItem) {
        withContext(Dispatchers.Main) {
            observer?.onVehicleUpdated(vehicle)
        }
    }

    private suspend fun notifyObserverError(@StringRes messageId: Int) {
        withContext(Dispatchers.Main) {
            observer?.onVehicleError(messageId)
        }
    }
}
