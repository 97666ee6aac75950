/*
 * Controls Dynatrace monitoring and reports business events and command metrics to it.
 * updateDynatraceStatus chooses full, guest or disabled privacy options from the remote config
 * flag, the login state and the customer privacy setting. trackBleCommand, trackApiCall and
 * trackWebsocketCall add their own context and all funnel into trackEvent. trackEvent checks the
 * flag and the privacy setting again, builds a JSON property object and sends it as a biz event
 * named after the event type. reportCommand instead records a pair of success and error values
 * inside a short-lived user action. Every timestamp goes through one lock-guarded UTC formatter.
 */
package es.milevik.carsharing.usecases

import com.dynatrace.android.agent.Dynatrace
import com.dynatrace.android.agent.conf.DataCollectionLevel
import com.dynatrace.android.agent.conf.UserPrivacyOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import es.milevik.carsharing.common.ble.BleManager
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.firebase.dynatraceEnable
import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.data.network.socket.model.ProviderType
import es.milevik.carsharing.usecases.DynatraceCommandsEventType.API_LOCK
import es.milevik.carsharing.usecases.DynatraceCommandsEventType.API_UNLOCK
import es.milevik.carsharing.usecases.DynatraceCommandsEventType.BLE_LOCK
import es.milevik.carsharing.usecases.DynatraceCommandsEventType.BLE_UNLOCK
import es.milevik.carsharing.usecases.DynatraceEventType.API
import es.milevik.carsharing.usecases.DynatraceEventType.BLE
import es.milevik.carsharing.usecases.DynatraceEventType.Websocket
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.launch
import org.json.JSONObject

class DynatraceActionsUseCase() {
    /**
     * Scope on the IO dispatcher, used only by trackWebsocketCall. The launched work outlives the
     * calling method, so the websocket event is sent after that method returns.
     */
    private val coroutineScope = CoroutineScope(IO)
    /**
     * The formatter is shared across threads, because websocket events are built on IO coroutines
     * while other calls run on the caller's thread. SimpleDateFormat keeps mutable state, which is
     * why iso8601String locks on it. The quoted Z is a literal character, so the output is correct
     * only because the zone is forced to UTC below.
     */
    private val iso8601Formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    /**
     * Returns null without BLE permissions, and callers treat that as "not authenticated". With
     * permissions it asks for the manager of the Invers provider type.
     */
    private fun getBleManager() = if (RentalManager.hasBlePermissions()) BleManager.getManager(ProviderType.Invers) else null

    /**
     * Used for logged-out users. It clears the identified user and turns data collection off, but
     * keeps crash reports on, with crash replay and screen recording off.
     */
    private fun enableGuestMode() {
        Dynatrace.identifyUser(null)
        Dynatrace.applyUserPrivacyOptions(UserPrivacyOptions.builder()
            .withDataCollectionLevel(DataCollectionLevel.OFF)
            .withCrashReportingOptedIn(true)
            .withCrashReplayOptedIn(false)
            .withScreenRecordOptedIn(false)
            .build())
    }

    /**
     * Tags the session with the stored user's id, or null when none is stored. It collects
     * performance data with crash reporting and crash replay on.
     */
    private fun enable() {
        val bffUser = Injector.localStorageManager.bffUser
        Dynatrace.identifyUser(bffUser?.id)

        Dynatrace.applyUserPrivacyOptions(
            UserPrivacyOptions.builder()
                .withDataCollectionLevel(DataCollectionLevel.PERFORMANCE)
                .withCrashReportingOptedIn(true)
                .withCrashReplayOptedIn(true)
                .build()
        )
    }

    /**
     * Turns off collection and every crash option, but does not clear the identified user.
     */
    private fun disable() {
        Dynatrace.applyUserPrivacyOptions(UserPrivacyOptions.builder()
            .withDataCollectionLevel(DataCollectionLevel.OFF)
            .withScreenRecordOptedIn(false)
            .withCrashReportingOptedIn(false)
            .withCrashReplayOptedIn(false)
            .build()
        )
    }

    /**
     * The checks run in this order, so the remote flag overrides everything. With the flag off,
     * monitoring is disabled whatever the login state. With the flag on and the user logged out,
     * guest mode is used. With the flag on and the user logged in, the customer privacy setting
     * decides between enable and disable.
     */
    fun updateDynatraceStatus() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        if (!remoteConfig.dynatraceEnable) return disable()

        if (!Injector.localStorageManager.isUserLoggedIn) return enableGuestMode()

        if (Injector.localStorageManager.getPrivacySettingsForCustomer()) enable() else disable()
    }

    /**
     * Gate for trackEvent. Unlike updateDynatraceStatus it ignores the login state, so events are
     * sent only when both the customer privacy setting and the remote flag are true.
     */
    private fun isDynatraceEnabled(): Boolean {
        if (!Injector.localStorageManager.getPrivacySettingsForCustomer()) return false

        val remoteConfig = FirebaseRemoteConfig.getInstance()
        return remoteConfig.dynatraceEnable
    }

    /**
     * Both timestamps default to the moment of the call. A caller that passes neither therefore
     * reports a start equal to the end, which is a duration of zero.
     */
    fun trackBleCommand(
        path: String,
        reservationId: String?,
        isError: Boolean,
        bleConnect: Boolean,
        startTime: Date = Date(),
        endTime: Date = Date(),
        errorDescription: String? = null
    ) {
        trackEvent(
            type = BLE,
            path = path,
            startTime = startTime,
            endTime = endTime,
            isError = isError,
            errorDescription = errorDescription,
            bleConnect = bleConnect,
            reservationId = reservationId
        )
    }

    fun trackApiCall(
        path: String,
        isError: Boolean,
        errorCode: String? = null,
        errorDescription: String? = null,
        startTime: Date = Date(),
        endTime: Date = Date()
    ) {
        // The path is matched against two host prefixes in order. The first match picks the tenant
        // label, and any other path, including relative ones, gets the third label.
        val selectedService =
            when {
                path.contains("https://booking-gateway.example/") -> {
                    "GLIDE"
                }
                path.contains("https://carsharing-hub.example/") -> {
                    "ZITY"
                }
                else -> {
                    "GLITY"
                }
            }

        // A reservation id is attached only for the first host. It is taken from the stored
        // glideRental booking id, which may itself be null.
        val reservationId =
            when {
                path.contains("https://booking-gateway.example/") -> {
                    Injector.localStorageManager.glideRental?.bookingId
                }
                else -> {
                    null
                }
            }

        trackEvent(
            type = API,
            path = path,
            startTime = startTime,
            endTime = endTime,
            isError = isError,
            errorCode = errorCode,
            errorDescription = errorDescription,
            callService = selectedService,
            reservationId = reservationId
        )
    }

    fun trackWebsocketCall(
        path: String,
        wsId: String,
        isError: Boolean,
        errorCode: String? = null,
        errorDescription: String? = null,
        startTime: Date = Date(),
        endTime: Date = Date()
    ) {
        // Runs asynchronously, so the reservation code and the BLE state are read when the
        // coroutine runs, not when this method was called.
        coroutineScope.launch {
            val reservationId = RentalManager.currentRental?.reservation?.code
            val isBleAuthenticated = getBleManager()?.getIsAuthenticated() ?: false

            // A fallback is marked only when the path contains one of these markers and BLE is
            // authenticated. For example, a path containing NEW_RESERVATION_PARKOFF gives false
            // when BLE permissions are missing, because the manager is then null.
            val isBleFallback = (path.contains("NEW_RESERVATION_PARKON") ||
                path.contains("NEW_RESERVATION_PARKOFF") ||
                path.contains("NEW_RESERVATION_PARKON_CLOSED")) && isBleAuthenticated

            trackEvent(
                type = Websocket,
                path = path,
                wsId = wsId,
                startTime = startTime,
                endTime = endTime,
                isError = isError,
                errorCode = errorCode,
                errorDescription = errorDescription,
                bleFallback = isBleFallback,
                bleConnect = isBleAuthenticated,
                reservationId = reservationId,
                callService = "ZITY"
            )
        }
    }

    /**
     * Track el evento custom.
     *
     * Solo se envía si los permisos de privacidad del cliente son true y la configuración de dynatrace es true
     *
     * @param [type] Enum con todo tipo de eventos, BLE, Websocket, API.
     * @param [path] Ruta que lanza el evento (si es broadcast la ruta con el nombre en mayusculas).
     * @param [startTime] Dia y hora de inicio del evento.
     * @param [endTime] Dia y hora del final del evento.
     * @param [wsId] Web socket id (esto si el evento viene de un web socket).
     * @param [isError] Indica si el evento ha sido un error.
     * @param [errorCode] Nombre del error si lo hubiera.
     * @param [errorDescription] Descripcion del error si lo hubiera.
     * @param [bleFallback] En caso de que el BLE falle, si es un broadcast se pone el valor a true siempre que puede haber fallo de BLE.
     * @param [bleConnect] Si el evento ha usado la conexion BLE.
     * @param [reservationId] Id de la reserva del usuario.
     * @param [callService] Si es un evento de la api, el tenant (Glide, Glity o Zity).
     */
    fun trackEvent(
        type: DynatraceEventType,
        path: String,
        startTime: Date,
        endTime: Date,
        wsId: String? = null,
        isError: Boolean = false,
        errorCode: String? = null,
        errorDescription: String? = null,
        bleFallback: Boolean? = null,
        bleConnect: Boolean? = null,
        reservationId: String? = null,
        callService: String? = null
    ) {
        if (!isDynatraceEnabled()) return

        // Optional values are added only when they are non-null, so absent keys are left out
        // rather than sent as JSON null. The current service, when one is set, is added in upper
        // case under using_service.
        val properties = JSONObject().apply {
            put("eventType", type.rawValue)
            put("path", path)
            wsId?.let { put("wsid", it) }
            put("error", isError)
            errorCode?.let { put("error_code", it) }
            errorDescription?.let { put("error_desc", it) }
            bleFallback?.let { put("ble_fallback", it) }
            bleConnect?.let { put("ble_connect", it) }
            reservationId?.let { put("reservation_id", it) }
            callService?.let { put("call_service", it) }
            Injector.localStorageManager.currentService?.let {
                put("using_service", it.name.uppercase())
            }

            put("startTime", startTime.iso8601String())
            put("endTime", endTime.iso8601String())
        }

        // The biz event is named with the same raw value that is stored under eventType.
        Dynatrace.sendBizEvent(type.rawValue, properties)
    }

    fun reportCommand(
        type: DynatraceCommandsEventType,
        success: Boolean,
        vehicleId: String?
    ) {
        // Each command type maps to one success metric name and one error metric name. The when is
        // exhaustive over the enum, so a new type needs a name in both blocks.
        val successMetricName = when (type) {
            BLE_LOCK -> "BLE_Lock_Success"
            BLE_UNLOCK -> "BLE_Unlock_Success"
            API_LOCK -> "API_Lock_Success"
            API_UNLOCK -> "API_Unlock_Unlock_Success"
        }

        val errorMetricName = when (type) {
            BLE_LOCK -> "BLE_Lock_Error"
            BLE_UNLOCK -> "BLE_Unlock_Error"
            API_LOCK -> "API_Lock_Error"
            API_UNLOCK -> "API_Unlock_Error"
        }
        // Exactly one of the two values is 1. For example, BLE_LOCK with success false reports
        // BLE_Lock_Success=0 and BLE_Lock_Error=1, together with the vehicle id.
        setCustomMetric(mapOf(
            successMetricName to if(success) 1L else 0L,
            errorMetricName to if(!success) 1L else 0L,
            "vehicleId" to vehicleId
        ))
    }

    /**
     * Opens a VehicleCommand action, reports each value according to its runtime type, then closes
     * the action. Values of any other type, including a null vehicle id, match no branch and are
     * skipped. If enterAction returns null, nothing is reported.
     */
    private fun setCustomMetric(keyPairs: Map<String, Any?>) {
        val action = Dynatrace.enterAction("VehicleCommand")
        action?.let {
            keyPairs.forEach { (key, value) ->
                when (value) {
                    is Int -> it.reportValue(key, value)
                    is String -> it.reportValue(key, value)
                    is Long -> it.reportValue(key, value)
                    is Double -> it.reportValue(key, value)
                }
            }
            // Leaving the action closes it, so every value must be reported before this line.
            it.leaveAction()
        }
    }

    /**
     * Formats the instant in UTC with milliseconds. For example, an instant 250 ms past a second
     * ends in ".250Z".
     */
    private fun Date.iso8601String(): String {
        synchronized(iso8601Formatter) {
            return iso8601Formatter.format(this)
        }
    }
}
