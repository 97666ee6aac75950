/*
 * Wraps the fused location provider for the rest of the app. It offers a one-shot last-location
 * lookup as a suspend call, a continuous Flow of updates, mock-location detection that can show a
 * blocking dialog, and two ways to map coordinates to a country code. Both the one-shot lookup and
 * the update callback write the newest fix into currentLocation, and getCurrentUserCountryCode
 * reads it afterwards. So a lookup must have succeeded, or the flow must have emitted, before that
 * value means anything. Plain function forms at the end expose the extensions to other callers.
 */
package es.milevik.carsharing.common.managers

import android.Manifest
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.os.Build
import android.os.Looper
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.helpers.DeviceHelper
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.local.InMemoryCache
import es.milevik.carsharing.usecases.glide.GetGlideCountriesUseCase
import java.io.IOException
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

object LocationManager {

    private const val TAG = "LocationManager"
    private const val LOCATION_UPDATE_INTERVAL = 1000L
    private const val LOCATION_SMALLEST_DISPLACEMENT = 2f

    /**
     * Shared latest fix, written only by the last-location success listener and the update
     * callback. It stays null until one of them runs, and a null last location overwrites an
     * earlier fix.
     */
    var currentLocation: Location? = null
        private set

    /**
     * Built once on first access and shared by every locationFlow collector. It asks for
     * high-accuracy fixes about every 1000 ms, and only after the device moves at least 2 metres.
     */
    val locationRequest: LocationRequest by lazy {
        LocationRequest().also {
            it.interval = LOCATION_UPDATE_INTERVAL
            it.smallestDisplacement = LOCATION_SMALLEST_DISPLACEMENT
            it.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }

    /**
     * Switches to the IO dispatcher and suspends until the lastLocation task reports back. The
     * continuation is resumed only from the task's listeners, and those are attached only when
     * both fine and coarse permission are granted.
     */
    suspend fun FusedLocationProviderClient.awaitLastLocation(): Location? = withContext(Dispatchers.IO) {
        suspendCancellableCoroutine { continuation ->
            if (ActivityCompat.checkSelfPermission(
                    Injector.appContext,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(
                    Injector.appContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                lastLocation
                    .addOnSuccessListener { location: Location? ->
                        try {
                            Logger.d(TAG, "Last location obtained ${location?.display()}")
                            // The cache is stored before resuming, so currentLocation is already
                            // updated when the caller's await returns.
                            currentLocation = location
                            continuation.resume(location)
                        } catch (e: Exception) {
                            // An exception thrown while logging or storing is handed to the caller
                            // instead of escaping the listener.
                            continuation.resumeWithException(e)
                        }
                    }
                    .addOnFailureListener {
                        continuation.resumeWithException(it)
                    }
            }
        }
    }

    /**
     * Runs in the activity's lifecycle scope, so the check is cancelled with the activity. The
     * shared flag is set before the dialog shows, which keeps repeated calls from stacking a
     * second dialog.
     */
    fun checkMockLocation(activity: FragmentActivity) {
        activity.lifecycleScope.launch {
            if (InMemoryCache.locationMockDialogOpen.get()) return@launch
            if (isMockLocation()) {
                InMemoryCache.locationMockDialogOpen.set(true)
                DialogFactory.showAlertDialog(
                    context = activity,
                    title = activity.getString(R.string.MOCK_LOCATION_ERROR_TITLE),
                    message = activity.getString(R.string.MOCK_LOCATION_ERROR_MESSAGE),
                    positiveButtonText = activity.getString(R.string.OK_BTN),
                    onPositiveButtonClick = {
                        activity.lifecycleScope.launch {
                            // Checks again when OK is tapped. If the fix is still mocked, every
                            // activity in the task is closed; otherwise the dialog just goes away.
                            // The flag is cleared in both cases so a later check can show it
                            // again.
                            if (isMockLocation()) {
                                activity.finishAffinity()
                            }
                            InMemoryCache.locationMockDialogOpen.set(false)
                        }
                    }
                )
            }
        }
    }

    /**
     * Returns false outside the production environment. A failed lookup yields a null location,
     * which also counts as not mocked.
     */
    suspend fun isMockLocation(): Boolean {
        if (!DeviceHelper.isProdEnv()) return false
        val location = LocationServices.getFusedLocationProviderClient(Injector.appContext).safeAwaitLastLocation()
        return isMockSdk(location)
    }

    /**
     * API 31 and later read isMock, while older versions read isFromMockProvider. A null location
     * gives false either way.
     */
    private fun isMockSdk(location: Location?): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            location?.isMock == true
        } else location?.isFromMockProvider == true
    }

    /**
     * With both permissions it refreshes currentLocation first. Without them it falls back to
     * whatever fix is cached. Returns null if no fix was ever obtained or no allowed country
     * contains it.
     */
    suspend fun getCurrentUserCountryCode(): String? {
        if (ActivityCompat.checkSelfPermission(
                Injector.appContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                Injector.appContext,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val client = LocationServices.getFusedLocationProviderClient(Injector.appContext)
            client.awaitLastLocation()
        }
        return currentLocation?.let { getCountryCodeForGlideLocation(it.latitude, it.longitude) }
    }

    /**
     * Tests the point against each allowed country's polygon in list order, using geodesic edges
     * because the last argument is true. It returns the geoJson id of the first match, or null
     * when none contains the point.
     */
    fun getCountryCodeForGlideLocation(latitude: Double, longitude: Double): String? {
        val kmlCountries = GetGlideCountriesUseCase().getGlideAllowedKmlCountries()
        kmlCountries.forEach { country ->
            val polygon: List<LatLng> = country.polygon()
            val containsLocation = PolyUtil.containsLocation(
                LatLng(latitude, longitude),
                polygon,
                true
            )
            if (containsLocation) return country.geoJson.id
        }
        return null
    }

    /**
     * Asks the platform Geocoder for at most one address, synchronously on the calling thread. An
     * empty or null result gives null, and an IOException is printed and also gives null.
     */
    fun getCountryCode(latitude: Double, longitude: Double) : String? {
        try {
            val geo = Geocoder(Injector.appContext, Locale.getDefault())
            val addressList = geo.getFromLocation(latitude, longitude, 1)
            return if (!addressList.isNullOrEmpty()) {
                val address = addressList.firstOrNull()
                address?.countryCode
            } else null
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Any exception from the lookup becomes null, so callers such as isMockLocation never see a
     * failure.
     */
    suspend fun FusedLocationProviderClient.safeAwaitLastLocation(): Location? = try {
        awaitLastLocation()
    } catch (_: Exception) {
        null
    }

    /**
     * Each collector registers its own callback, delivered on the main looper. Every location in a
     * batch is stored in currentLocation and emitted in order.
     */
    fun FusedLocationProviderClient.locationFlow(): Flow<Location> =
        callbackFlow {
            val callback = object : LocationCallback() {
                override fun onLocationResult(result: LocationResult) {
                    for (location in result.locations) {
                        Logger.d(TAG, "Location updated: ${location.display()}")
                        currentLocation = location
                        // Send to flow
                        trySend(location)
                    }
                }
            }
            // Updates are requested only when both fine and coarse permission are granted.
            if (ActivityCompat.checkSelfPermission(
                    Injector.appContext,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                    Injector.appContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) return@callbackFlow
            // If the registration task fails, the flow is closed with that exception and the
            // collector receives it.
            this@locationFlow.requestLocationUpdates(locationRequest, callback, Looper.getMainLooper())
                .addOnFailureListener { e -> close(e) }
            // Runs when the collector cancels or the flow closes, and unregisters this callback so
            // updates stop.
            awaitClose {
                this@locationFlow.removeLocationUpdates(callback)
                Logger.d(TAG, "Stop listening Location updates")
            }
        }

    /**
     * Formats as "(lat,lng)", for example "(40.4,-3.7)".
     */
    fun Location.display() = "(${latitude},${longitude})"

    fun Location.toLatLng() = LatLng(latitude, longitude)

    /**
     * Same pair without parentheses, for example "40.4,-3.7", or the text "null" for a missing
     * location.
     */
    fun Location?.track() = if (this == null) "null" else "${latitude},${longitude}"

    /**
     * Latitude alone as text, or "null" when the location is absent. trackLongitude below does the
     * same for longitude.
     */
    fun Location?.trackLatitude() = "${this?.latitude ?: "null"}"

    fun Location?.trackLongitude() = "${this?.longitude ?: "null"}"

    // Function forms of the extensions above, for callers that pass the receiver as the argument.
    @JvmName("toLatLngOf")
    fun toLatLng(location: Location) = location.toLatLng()

    /**
     * Each extension compiles to a method that takes its receiver as the first parameter. The JVM
     * names keep these same-shaped function forms from clashing with them.
     */
    @JvmName("trackOf")
    fun track(location: Location?) = location.track()

    @JvmName("trackLatitudeOf")
    fun trackLatitude(location: Location?) = location.trackLatitude()

    @JvmName("trackLongitudeOf")
    fun trackLongitude(location: Location?) = location.trackLongitude()

    /**
     * Delegates to the extension, so the same permission check and currentLocation update apply.
     */
    @JvmName("awaitLastLocationOf")
    suspend fun awaitLastLocation(client: FusedLocationProviderClient) = client.awaitLastLocation()

    @JvmName("safeAwaitLastLocationOf")
    suspend fun safeAwaitLastLocation(client: FusedLocationProviderClient) = client.safeAwaitLastLocation()

    /**
     * Returns the same kind of cold flow, and registration happens only once it is collected.
     */
    @JvmName("locationFlowOf")
    fun locationFlow(client: FusedLocationProviderClient) = client.locationFlow()
}
