/*
 * Builds click-analytics records and sends them without blocking the caller. Each trackEvent call
 * launches a coroutine on a shared background scope. That coroutine assembles a UserClickEventData
 * from the last known device location, the current rental's vehicle location, the logged-in
 * customer, the current market and the stored public IP. It then logs the record as JSON and
 * passes it to the analytics engine. Every record from one process shares a session id, generated
 * once when the object is initialised.
 */
package es.milevik.carsharing.usecases

import android.location.Location
import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import es.milevik.carsharing.analytics.enum_.UserClickEvent
import es.milevik.carsharing.analytics.model.UserClickEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.managers.LocationManager
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.common.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import java.util.UUID

object TrackUserClickEventUseCase {

    private val sessionUUID: String = UUID.randomUUID().toString()

    private val localStorageManager = Injector.localStorageManager
    /**
     * SupervisorJob keeps one failed tracking coroutine from cancelling the scope, so later events
     * can still be launched.
     */
    private val useCaseScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    fun trackEvent(event: UserClickEvent) {
        useCaseScope.launch {
            // With no arguments the record carries "{}", not the "null" text used for a null
            // actionArgs.
            val eventData = createEventData(event, "{}")
            Logger.d("TrackUserClickEventUseCase", Gson().toJson(eventData))
            Injector.analyticsEngine.logClickEvent(eventData)
        }
    }

    fun trackEvent(event: UserClickEvent, actionArgs: String?) {
        useCaseScope.launch {
            val eventData = createEventData(event, actionArgs)
            Logger.d("TrackUserClickEventUseCase", Gson().toJson(eventData))
            Injector.analyticsEngine.logClickEvent(eventData)
        }
    }

    private suspend fun createEventData(event: UserClickEvent, actionArgs: String?): UserClickEventData {
        // Missing values are reported as the literal text "null"
        val nullValue = "null"

        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(Injector.appContext)

        val location = LocationManager.safeAwaitLastLocation(fusedLocationClient)

        // With no valid rental vehicle, the reported vehicle location falls back to the user's own
        // location.
        val vehicleLocation = getVehicleLocation() ?: location

        // The same millisecond value is used as both messageId and eventTimestamp, so two events
        // built in the same millisecond get equal messageIds.
        val time = DateTime.now().millis

        val customerCode = if (Injector.localStorageManager.isUserLoggedIn)
            Injector.localStorageManager.customer.code
        else nullValue

        val marketName = MarketManager.getCurrentMarketOrNull()?.name ?: nullValue

        // A blank stored public IP and a null actionArgs are both sent as the text "null".
        return UserClickEventData(
            event = event,
            messageId = time,
            sessionId = sessionUUID,
            userId = customerCode,
            userLocationLat = LocationManager.trackLatitude(location),
            userLocationLng = LocationManager.trackLongitude(location),
            subcategory = nullValue,
            market = marketName,
            eventTimestamp = time,
            location = LocationManager.track(vehicleLocation),
            remoteIp = localStorageManager.publicIp.takeIf { it.isNotBlank() } ?: nullValue,
            actionArgs = actionArgs ?: nullValue
        )
    }

    private fun getVehicleLocation() : Location? {
        // Returns null when there is no current rental, the rental has no vehicle, or the vehicle
        // fails isValid.
        return RentalManager.currentRental?.vehicle?.takeIf { it.isValid() }?.location
    }

}
