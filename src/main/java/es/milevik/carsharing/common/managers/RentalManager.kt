/*
 * Keeps the single current car rental in memory and in local storage, and drives its life cycle
 * through reservation use cases: create, activate, park on, park off, cancel and close. It tells
 * registered observers about each change on the main thread. Most actions read currentRental and
 * VehicleManager.selectedVehicle, may go through the selected vehicle's BLE manager first, then
 * send a use case request and report the outcome to analytics and the Salesforce service. A
 * returned rental goes through processRental, which merges it into currentRental, stores it and
 * sends an observer callback chosen by reservation state. While a request runs,
 * wrapShouldParseResponse pauses the socket message parsing that startObserving uses to notice
 * back office changes to the current reservation.
 */
package es.milevik.carsharing.common.managers

import android.Manifest
import android.os.Build
import androidx.annotation.StringRes
import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.analytics.CrashlyticsHelper
import es.milevik.carsharing.analytics.model.BleEventData
import es.milevik.carsharing.analytics.model.CarflowEventData
import es.milevik.carsharing.analytics.model.ToActivateIdleError
import es.milevik.carsharing.common.ble.BleManager
import es.milevik.carsharing.common.ble.safeIsConnectedToVehicle
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.extensions.hasPermissions
import es.milevik.carsharing.common.helpers.ConnectivityMonitor
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.successOr
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.ResponseMessage
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.CancellationReason
import es.milevik.carsharing.data.network.socket.model.EndTripParkingData
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.data.network.socket.model.ReservationCodedClosedServerResponse
import es.milevik.carsharing.data.network.socket.model.ReservationCodedServerResponse
import es.milevik.carsharing.data.network.socket.model.ReservationNotificationToUserServerResponse
import es.milevik.carsharing.data.network.socket.model.ReservationServerResponse
import es.milevik.carsharing.data.network.socket.model.ReservationStatusResponse
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.BluetoothData
import es.milevik.carsharing.model.PricingModifier
import es.milevik.carsharing.model.RateWithModifier
import es.milevik.carsharing.model.Rental
import es.milevik.carsharing.model.Reservation
import es.milevik.carsharing.model.ReservationState
import es.milevik.carsharing.model.Vehicle
import es.milevik.carsharing.model.VirtualKeyError
import es.milevik.carsharing.model.getCachedPricingPlan
import es.milevik.carsharing.model.isActive
import es.milevik.carsharing.model.isStarted
import es.milevik.carsharing.model.provider
import es.milevik.carsharing.model.toVirtualKeyError
import es.milevik.carsharing.usecases.map.GetPricingPlanUseCase
import es.milevik.carsharing.usecases.map.rental.ReservationActivateUseCase
import es.milevik.carsharing.usecases.map.rental.ReservationCancelUseCase
import es.milevik.carsharing.usecases.map.rental.ReservationCloseUseCase
import es.milevik.carsharing.usecases.map.rental.ReservationCreateUseCase
import es.milevik.carsharing.usecases.map.rental.ReservationParkOffUseCase
import es.milevik.carsharing.usecases.map.rental.ReservationParkOnCloseUseCase
import es.milevik.carsharing.usecases.map.rental.ReservationParkOnUseCase
import es.milevik.carsharing.usecases.map.rental.ReservationStatusUseCase
import es.milevik.carsharing.usecases.map.rental.ReservationToActivateUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * As an object, all fields below are shared by every caller in the process, so one action's flags
 * and currentRental are seen by every other action.
 */
object RentalManager {
    /**
     * The notify methods call these callbacks inside withContext(Dispatchers.Main).
     * onRentalStarted and onRentalIdle receive shouldHideLoading, which is false only for the
     * first observer notified after a rental came back from the BLE to-activate request.
     */
    interface RentalObserver {
        fun onRentalStarted(rental: Rental, shouldHideLoading: Boolean = true)
        fun onRentalIdle(rental: Rental, shouldHideLoading: Boolean)
        fun onRentalParkedOn(rental: Rental)
        fun onRentalParkedOff(rental: Rental)
        fun onRentalCancelled(rental: Rental)
        fun onRentalExpired(rental: Rental)
        fun onRentalClosed(rental: Rental)
        fun onRentalUpdated(rental: Rental)
        fun onRentalError(@StringRes message: Int)
        fun onProviderNameNotFound()
        fun onStartObservingRental()
    }

    private const val TAG = "RentalManager"

    /**
     * These are "type/subtype" operation names for analytics events. The park on and park off
     * names go through logEvent; the to-activate and activate-advance names go through
     * logCarflowEvent.
     */
    private val CAR_FLOW_PARK_OFF = "${MessageType.RESERVATION}/${MessageSubType.NEW_RESERVATION_PARKOFF}"
    private val CAR_FLOW_PARK_ON = "${MessageType.RESERVATION}/${MessageSubType.NEW_RESERVATION_PARKON}"
    private val CAR_FLOW_TO_ACTIVATE = "${MessageType.RESERVATION}/${MessageSubType.TO_ACTIVATE}"
    private val CAR_FLOW_ACTIVATE_ADVANCE = "${MessageType.RESERVATION}/${MessageSubType.ACTIVATE_ADVANCE}"

    /**
     * This is the rental every action works on, and it is null when there is none. Status
     * responses set it, updateCurrentRental merges into it, and forceCloseRental and an asset-only
     * status response clear it.
     */
    var currentRental: Rental? = null

    /**
     * connectivityListener is registered here from startObservingRental and checkRentalStatus.
     */
    private val connectivityMonitor: ConnectivityMonitor = Injector.connectivityMonitor
    /**
     * Both flags read currentRental on each access, so both are false whenever it is null.
     */
    val isRentalActive: Boolean
        get() = currentRental?.isActive() == true

    val isRentalStarted: Boolean
        get() = currentRental?.isStarted() == true

    /**
     * activateRental sets this before its request and clears it in wrapShouldParseResponse's
     * finally, so a second activateRental started during the first returns at once.
     */
    internal var isActivatingRental = false

    /**
     * Resolved again on every access. It is null when no vehicle is selected, when the selected
     * vehicle has no provider, or when hasBlePermissions fails. Each null case makes the actions
     * below skip their BLE step.
     */
    private val bleManager: BleManager?
        get() = VehicleManager.selectedVehicle?.vehicle.provider()?.takeIf { hasBlePermissions() }?.let { BleManager.getManager(it) }

    /**
     * Only connectivityListener writes this, once connectivityMonitor has started listening.
     */
    private var isNetworkAvailable = false
    private val connectivityListener: (Boolean) -> Unit = { isAvailable ->
        Logger.d(TAG, "Internet is ${if (isAvailable) "ON" else "OFF"}")
        isNetworkAvailable = isAvailable
    }
    /**
     * With a SupervisorJob, a failed child coroutine does not cancel the scope, so startObserving
     * can still launch later. The Main dispatcher runs socket message collection on the main
     * thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Holds the socket observation so that startObserving launches it at most once while it is
     * active.
     */
    private var observingRentalJob: Job? = null
    internal val localStorageManager: LocalStorageManager = Injector.localStorageManager
    internal val sessionManager: SessionManager = Injector.sessionManager
    /**
     * Each add or remove replaces this list with a new one instead of changing it in place. A
     * forEach in a notify method therefore walks the list as it was when the loop began.
     */
    internal var observers = listOf<RentalObserver>()
    /**
     * Passed to onRentalStarted or onRentalIdle and reset to true right before that call. Only
     * reservationActivate sets it to false, just before it processes a rental returned by the BLE
     * to-activate request.
     */
    internal var shouldHideLoading = true
    /**
     * Set to false while wrapShouldParseResponse runs a request. The socket collector in
     * startObserving drops every message that arrives in that time.
     */
    internal var shouldParseResponse = true

    /**
     * Registers the shared notification observer and the caller's observer, each once. It
     * announces an already active rental, reports a missing BLE manager and starts connectivity
     * listening. With shouldGetCurrentRental false it only starts socket observation and returns
     * null. Otherwise it fetches the current reservation from the server first; a failed fetch
     * leaves currentRental untouched and returns null.
     */
    suspend fun startObservingRental(shouldGetCurrentRental: Boolean, rentalObserver: RentalObserver): Rental? {
        if (!observers.contains(Injector.notificationObserverHolder.rentalObserver)) {
            addObserver(Injector.notificationObserverHolder.rentalObserver)
        }
        if (!observers.contains(rentalObserver)) {
            addObserver(rentalObserver)
        }

        // This checks the rental held before this call, so a rental found by the fetch below is
        // not announced here.
        if (isRentalActive) {
            notifyStartObservingRental()
        }

        if (bleManager == null) {
            notifyProviderNotFound()
        }

        connectivityMonitor.startListening(connectivityListener)

        if (!shouldGetCurrentRental) {
            startObserving()
            return null
        }

        val reservationStatusUseCase = ReservationStatusUseCase()
        val response = reservationStatusUseCase.reservationStatus()
        val rental = response.successOr(null)

        // The selected vehicle is set first so that later processRental calls find one. The stored
        // copy gets the cached pricing plan for its reservation code, while the caller receives
        // the server's rental without it.
        rental?.let {
            VehicleManager.selectedVehicle = rental.vehicle
            currentRental = rental.copy(pricingPlan = getCachedPricingPlan(rental.reservation.code))
            localStorageManager.rental = currentRental
        }

        startObserving()
        return rental
    }

    /**
     * Does the same observer and connectivity setup as startObservingRental, but queries the
     * server by locationId, reports through callbacks and does not start socket observation. A
     * rental response becomes currentRental, the stored rental and the selected vehicle. An asset
     * response clears currentRental and hands over the vehicle list. An error passes on its string
     * resource id.
     */
    suspend fun checkRentalStatus(
        rentalObserver: RentalObserver,
        locationId: String,
        onVehicleResponse: (List<Vehicle>) -> Unit,
        onRentalResponse: (Rental) -> Unit,
        onError: (Int) -> Unit
    ) {
        Logger.d(TAG, "fun checkRentalStatus")
        if (!observers.contains(Injector.notificationObserverHolder.rentalObserver)) {
            addObserver(Injector.notificationObserverHolder.rentalObserver)
        }
        if (!observers.contains(rentalObserver)) {
            addObserver(rentalObserver)
        }

        if (isRentalActive) {
            notifyStartObservingRental()
        }

        if (bleManager == null) {
            notifyProviderNotFound()
        }

        connectivityMonitor.startListening(connectivityListener)

        val reservationStatusUseCase = ReservationStatusUseCase()
        when (val response = reservationStatusUseCase.reservationStatusImproved(locationId)) {
            is Result.Success -> {
                when (val data = response.data) {
                    is ReservationStatusResponse.RentalResponse -> {
                        val rental = data.asRental()
                        localStorageManager.rental = rental
                        VehicleManager.selectedVehicle = rental.vehicle
                        currentRental = rental
                        onRentalResponse(rental)
                    }
                    is ReservationStatusResponse.AssetResponse -> {
                        currentRental = null
                        onVehicleResponse(data.vehicles)
                    }
                }
            }
            is Result.Error -> {
                onError(response.errorMessageResId)
            }
        }
    }


    /**
     * Does nothing when the observer is not registered.
     */
    fun removeObserver(observer: RentalObserver) {
        if (observers.contains(observer)) {
            observers = observers - observer
        } else {
            return
        }
    }

    /**
     * Creates a reservation for the selected vehicle and returns at once when none is selected.
     * BLE is first prepared with the stored rental's latest Bluetooth data. An error that carries
     * a socket description sends only the Salesforce event, and observers get no error. Any other
     * error goes to onRentalError.
     */
    suspend fun startRental() {
        val vehicle = VehicleManager.selectedVehicle
        val vehicleModel = vehicle?.vehicle ?: return
        shouldHideLoading = true

        // Runs only when bleManager is non-null. The data comes from getBluetoothData on the
        // stored rental, which may be null or an earlier rental.
        bleManager?.run {
            val bluetoothData = localStorageManager.rental.getBluetoothData()
            prepareForReservationCreate(bluetoothData)
        }

        wrapShouldParseResponse {
            val reservationCreateUseCase = ReservationCreateUseCase()
            when (val result = reservationCreateUseCase.reservationCreate(vehicleModel)) {
                is Result.Error -> {
                    val errorMessage = result.errorMessageResId
                    val socketErrorDescription = result.socketErrorDescription
                    if (socketErrorDescription != null)
                        Injector.salesforceService.sendRentalReservationEvent(socketErrorDescription, "NO_DATA")
                    else
                        notifyObserverError(errorMessage)
                }
                is Result.Success -> {
                    val rental = result.data
                    Injector.salesforceService.sendRentalReservationEvent("OK", rental.reservation.code)

                    val error = rental.reservation.virtualKey?.toVirtualKeyError()

                    // When the virtual key maps to ERROR_1900, the BLE session is closed with true
                    // before the rental is processed.
                    if (error == VirtualKeyError.ERROR_1900) {
                        bleManager?.closeSession(true)
                    }

                    // A failed pricing plan request leaves pricingPlan null and does not stop the
                    // start.
                    val pricingPlan = GetPricingPlanUseCase().getPricingPlan(vehicleModel.locationId)
                    // processRental returns without notifying if no vehicle is selected at this
                    // point.
                    processRental(rental.copy(pricingPlan = pricingPlan.successOr(null)))
                }
            }
        }
    }

    /**
     * Follows the same flow as startRental, but calls reservationCreateIgnoreExpire and reports
     * through the immediate start Salesforce event, which carries only the outcome and no
     * reservation code.
     */
    suspend fun startRentalIgnoreExpire() {
        val vehicle = VehicleManager.selectedVehicle
        val vehicleModel = vehicle?.vehicle ?: return
        shouldHideLoading = true

        bleManager?.run {
            val bluetoothData = localStorageManager.rental.getBluetoothData()
            prepareForReservationCreate(bluetoothData)
        }


        wrapShouldParseResponse {
            val reservationCreateUseCase = ReservationCreateUseCase()
            when (val result = reservationCreateUseCase.reservationCreateIgnoreExpire(vehicleModel)) {
                is Result.Error -> {
                    val errorMessage = result.errorMessageResId
                    val socketErrorDescription = result.socketErrorDescription
                    if (socketErrorDescription != null)
                        Injector.salesforceService.sendRentalImmediateStartEvent(socketErrorDescription)
                    else
                        notifyObserverError(errorMessage)
                }
                is Result.Success -> {
                    val rental = result.data
                    Injector.salesforceService.sendRentalImmediateStartEvent("OK")

                    val error = rental.reservation.virtualKey?.toVirtualKeyError()

                    if (error == VirtualKeyError.ERROR_1900) {
                        bleManager?.closeSession(true)
                    }

                    val pricingPlan = GetPricingPlanUseCase().getPricingPlan(vehicleModel.locationId)
                    processRental(rental.copy(pricingPlan = pricingPlan.successOr(null)))
                }
            }
        }
    }

    /**
     * Picks the newest entry of the rental's bluetoothData list; for example, [a, b, c] gives c. A
     * null rental or a null or empty list falls back to the stored inversData, and then to a
     * BluetoothData of three empty strings, so the result is never null.
     */
    private fun Rental?.getBluetoothData(): BluetoothData {
        val bluetoothData = this?.bluetoothData
        val lastBluetoothData =
            if (bluetoothData.isNullOrEmpty()) null else bluetoothData[bluetoothData.size - 1]
        return lastBluetoothData ?: Injector.localStorageManager.inversData ?: BluetoothData("", "", "")
    }

    /**
     * Activates the current rental, and returns at once when an activation is already running or
     * there is no rental. Without an enabled BLE session it goes straight to the activate use
     * case. With one, it first tries the to-activate request and falls back to the activate use
     * case if that fails. The flag is cleared in wrapShouldParseResponse's finally, so it is
     * cleared even when the block throws.
     */
    suspend fun activateRental() {
        if (isActivatingRental) return
        val rentalToActivate = currentRental ?: return
        isActivatingRental = true
        shouldHideLoading = true

        wrapShouldParseResponse(
            onSuccess = {
                isActivatingRental = false
            },
            block = {
                val isSessionEnabled = bleManager?.isSessionEnabled(rentalToActivate.getBluetoothData()) == true
                if (!isSessionEnabled) {
                    reservationActivate(null, rentalToActivate)
                } else {
                    // This is the BLE path. Its error branch logs the carflow failure and then
                    // retries through reservationActivate with null.
                    val toActivateUseCase = ReservationToActivateUseCase()
                    when (val result = toActivateUseCase.reservationActivate(rentalToActivate)) {
                        is Result.Error -> {
                            Logger.d(TAG, "Ble activation failed, back off to SMS.")
                            val errorDescription = result.socketErrorDescription
                            logCarflowEvent(CAR_FLOW_TO_ACTIVATE, errorDescription)
                            reservationActivate(null, rentalToActivate)
                        }
                        is Result.Success -> {
                            logCarflowEvent(CAR_FLOW_TO_ACTIVATE)

                            // Before processing, the response object is mutated to carry the
                            // vehicle and pricing plan of the rental being activated.
                            val responseNewRental = result.data
                            responseNewRental.vehicle = rentalToActivate.vehicle
                            responseNewRental.pricingPlan = rentalToActivate.pricingPlan

                            // A reservation still IDLE after a successful to-activate is logged to
                            // Crashlytics, and processing continues anyway.
                            if (responseNewRental.reservation.state == ReservationState.IDLE) {
                                CrashlyticsHelper
                                    .logToActiveReservationInIdleState(
                                        ToActivateIdleError(
                                            responseNewRental.reservation.code
                                        )
                                    )
                            }

                            // The new rental is processed first, so observers hear STARTED or IDLE
                            // with shouldHideLoading false. The park off follows after that.
                            reservationActivate(responseNewRental, rentalToActivate)
                            parkOffAfterActivate(responseNewRental)
                        }
                    }
                }
            }
        )
    }

    /**
     * Without a BLE manager the park off request goes out at once; with one, it goes out from the
     * parkOff callback. Passing false makes sendParkOffCarflow run processRental on the result
     * instead of onRentalParkedOff.
     */
    private suspend fun parkOffAfterActivate(newRental: Rental) {
        if (bleManager == null) {
            sendParkOffCarflow(newRental, false)
            return
        }

        bleManager?.parkOff { sendParkOffCarflow(newRental, false) }
    }

    /**
     * Given a rental from the to-activate request, it only processes it, after setting
     * shouldHideLoading to false. Without one, it calls the activate use case. If that fails, the
     * reservation status is read once without retry and processed on success, so observers see the
     * server's state first and then always receive onRentalError.
     */
    private suspend fun reservationActivate(newRental: Rental?, currentRental: Rental) {
        if (newRental != null) {
            shouldHideLoading = false
            processRental(newRental)
        } else {
            val reservationCodedRental =
                ReservationActivateUseCase().reservationActivate(currentRental)
            when (reservationCodedRental) {
                is Result.Success -> {
                    val rental = reservationCodedRental.data
                    logCarflowEvent(CAR_FLOW_ACTIVATE_ADVANCE)
                    Injector.salesforceService.sendRentalStartEvent("OK")
                    processRental(rental)
                }

                is Result.Error -> {
                    val errorMessage = reservationCodedRental.errorMessageResId
                    val socketErrorDescription = reservationCodedRental.socketErrorDescription
                    logCarflowEvent(CAR_FLOW_ACTIVATE_ADVANCE, socketErrorDescription)
                    Injector.salesforceService.sendRentalStartEvent(socketErrorDescription ?: "")
                    val reservationCode = currentRental.reservation.code

                    val reservationStatusResult = ReservationStatusUseCase().reservationStatusWithoutRetry(reservationCode)
                    if (reservationStatusResult is Result.Success) {
                        processRental(reservationStatusResult.data)
                    }

                    notifyObserverError(errorMessage)
                }
            }
        }
    }

    /**
     * Cancels the current rental with an optional reason, and returns when there is none. An error
     * with a socket description goes only to Salesforce, with the reason's name or NO_DATA.
     */
    suspend fun cancelRental(cancellationReason: CancellationReason? = null) {
        val rentalToCancel = currentRental ?: return
        shouldHideLoading = true

        wrapShouldParseResponse(
            block = {
                val reservationCancelUseCase = ReservationCancelUseCase()
                when (val result = reservationCancelUseCase.reservationCancel(rentalToCancel, cancellationReason)) {
                    is Result.Error -> {
                        val errorMessage = result.errorMessageResId
                        val socketErrorDescription = result.socketErrorDescription
                        if (socketErrorDescription != null) {
                            val reason = cancellationReason?.name ?: "NO_DATA"
                            Injector.salesforceService.sendRentalCancellationEvent(socketErrorDescription, reason)
                        } else {
                            notifyObserverError(errorMessage)
                        }
                    }
                    is Result.Success -> {
                        // The stored rental is cleared and BLE disconnected first.
                        // processReservation still finds currentRental, so it replaces its
                        // reservation and notifies observers by the returned state.
                        val responseNewRental = result.data
                        localStorageManager.rental = null
                        bleManager?.disconnectFromDevice()
                        processReservation(responseNewRental)
                    }
                }
            }
        )
    }

    /**
     * Parks on the current rental, and returns when there is none. With an enabled BLE session for
     * the rental's Bluetooth data, the server request is sent from the BLE parkOn callback, whose
     * two arguments are ignored. Otherwise the request is sent directly.
     */
    suspend fun parkOn() {
        val currentRental = currentRental ?: return

        shouldHideLoading = true
        wrapShouldParseResponse(
            block = {
                if (bleManager?.isSessionEnabled(currentRental.getBluetoothData()) == true) {
                    bleManager?.parkOn { _, _ -> sendParkOnCarflow(currentRental) }
                } else {
                    sendParkOnCarflow(currentRental)
                }
            }
        )
    }

    /**
     * On success the result goes to notifyRentalParkOn, not processRental. An error is logged with
     * its socket description and sent to Salesforce, with an empty string when there is none.
     * Every error is also reported to observers.
     */
    internal suspend fun sendParkOnCarflow(rental: Rental) {
        val parkOnUseCase = ReservationParkOnUseCase()
        when (val result = parkOnUseCase.parkOn(rental)) {
            is Result.Success -> {
                val rentalResult = result.data
                logEvent(CAR_FLOW_PARK_ON)
                Injector.salesforceService.sendRentalStandByOnEvent("OK")
                notifyRentalParkOn(rentalResult)
            }
            is Result.Error -> {
                val errorMessage = result.errorMessageResId
                val socketErrorDescription = result.socketErrorDescription
                logEvent(CAR_FLOW_PARK_ON, socketErrorDescription)
                Injector.salesforceService.sendRentalStandByOnEvent(socketErrorDescription ?: "")
                notifyObserverError(errorMessage)
            }
        }
    }


    /**
     * Works like parkOn: with an enabled BLE session the request is sent from the BLE parkOff
     * callback, otherwise directly. Passing true makes sendParkOffCarflow notify
     * onRentalParkedOff.
     */
    suspend fun parkOff() {
        val currentRental = currentRental ?: return
        shouldHideLoading = true

        wrapShouldParseResponse(
            block = {
                if (bleManager?.isSessionEnabled(currentRental.getBluetoothData()) == true) {
                    bleManager?.parkOff { sendParkOffCarflow(currentRental, true) }
                } else {
                    sendParkOffCarflow(currentRental, true)
                }
            }
        )
    }

    /**
     * Standby is the parked-on state of a started rental: turning it on parks on, turning it off
     * parks off.
     */
    suspend fun setStandbyMode(standby: Boolean) {
        if (standby) parkOn() else parkOff()
    }

    /**
     * With mustNotifyRentalParkOff false, the result goes through processRental. With true, only
     * the result's parkOn flag is written into the given rental's reservation, mutating that
     * object, and observers get notifyRentalParkOff with it; parkOff passes the currentRental
     * object itself. A given onError replaces the observer error notification.
     */
    internal suspend fun sendParkOffCarflow(
        rental: Rental,
        mustNotifyRentalParkOff: Boolean,
        onError: (suspend () -> Unit)? = null
    ) {
        val parkOffUseCase = ReservationParkOffUseCase()
        when (val result = parkOffUseCase.parkOff(rental)) {
            is Result.Success -> {
                val rentalResult = result.data
                logEvent(CAR_FLOW_PARK_OFF)
                Injector.salesforceService.sendRentalStandByOffEvent("OK")

                if (!mustNotifyRentalParkOff)
                    processRental(rentalResult)
                else {
                    rental.reservation.parkOn = rentalResult.reservation.parkOn
                    notifyRentalParkOff(rental)
                }
            }
            is Result.Error -> {
                val errorMessage = result.errorMessageResId
                val socketErrorDescription = result.socketErrorDescription
                logEvent(CAR_FLOW_PARK_OFF, socketErrorDescription)
                Injector.salesforceService.sendRentalStandByOffEvent(socketErrorDescription ?: "")

                if (onError == null)
                    notifyObserverError(errorMessage)
                else
                    onError()
            }
        }
    }

    /**
     * Closes the current rental, and returns when there is none. With a BLE manager, the car is
     * parked on over BLE and the plain close request is sent from that callback. Without one,
     * pending rental events are sent first and the combined park on and close request is used.
     */
    suspend fun closeRental(endTripParkingData: EndTripParkingData? = null) {
        val rentalToClose = currentRental ?: return
        shouldHideLoading = true

        wrapShouldParseResponse(
            block = {
                if (bleManager != null) {
                    bleManager?.parkOn { _, _ -> closeRental(rentalToClose, endTripParkingData) }
                } else {
                    RentalEventManager.sendPendingEvents()
                    closeRental(rentalToClose, endTripParkingData, true)
                }
            }
        )
    }

    /**
     * Tells observers the rental closed without any server request, then clears currentRental.
     * localStorageManager.rental is left as it is.
     */
    suspend fun forceCloseRental() {
        currentRental?.let {
            notifyRentalClosed(it)
        }
        currentRental = null
    }

    /**
     * BLE is disconnected before the request, whatever the outcome. On success, onRentalClosed
     * receives the rental passed in, not the response data. An error with a socket description
     * sends only the Salesforce end event; observers hear only about errors without one.
     */
    internal suspend fun closeRental(
        rental: Rental,
        endTripParkingData: EndTripParkingData? = null,
        mustParkOn: Boolean = false
    ) {
        bleManager?.disconnectFromDevice()

        val closeRentalResult = if (!mustParkOn)
            ReservationCloseUseCase().reservationClose(rental, endTripParkingData)
        else
            ReservationParkOnCloseUseCase().parkOnClose(rental, endTripParkingData)

        when (closeRentalResult) {
            is Result.Error -> {
                val errorMessage = closeRentalResult.errorMessageResId
                val socketErrorDescription = closeRentalResult.socketErrorDescription
                if (socketErrorDescription == null) {
                    notifyObserverError(errorMessage)
                } else {
                    Injector.salesforceService.sendRentalEndEvent(socketErrorDescription)
                }
            }

            is Result.Success -> {
                closeRentalResult.data
                notifyRentalClosed(rental)
                Injector.salesforceService.sendRentalEndEvent("OK")
            }
        }
    }

    /**
     * Sends the expired notification without any server request.
     */
    suspend fun dispatchRentalExpired() {
        notifyRentalExpired()
    }

    /**
     * Returns the standby price for the current context. For an active rental whose billing rate
     * has modifiers, that rate decides, using the reservation's own gold pin flag. Otherwise the
     * current market's rate is fetched, and the result is null when there is no market or no rate
     * comes back. The market standby price can be replaced by the rateByModel entry for the
     * rental's vehicle model.
     */
    suspend fun getStandByFare(): Double? {
        val currentRental = currentRental
        // The reservation's gold pin flag wins when it is set. The vehicle's flag is used only
        // when the reservation's is null, and null from both counts as false.
        val isGoldPin = (currentRental?.reservation?.isGoldPin ?: currentRental?.vehicle?.isGoldPin) == true

        if (isRentalActive && currentRental?.billingRate != null) {
            if (currentRental.billingRate?.modifiers != null) {
                return currentRental.billingRate?.priceInStandBy(currentRental.reservation.isGoldPin)
            }
        }

        val market = MarketManager.getCurrentMarket()
        val rateWithModifier: RateWithModifier? =
            market?.let { GetPricingPlanUseCase().getPricingWithModifier(LocationId(it.id)) }
        val model = RentalManager.currentRental?.vehicle?.model

        // For example, rateByModel [X, default, Y] with model Y picks Y, and with model Z picks
        // default at index 1. With [X, Y] and model Z, index 0 gives X. When several entries match
        // the model, or several are "default", the last one wins.
        return rateWithModifier?.let { rate ->
            rate.rate.priceInStandBy(isGoldPin).let { priceInStandby ->
                rate.rateByModel?.let { rateByModel ->
                    // Falls back to the "default" entry, or the first one if there is none
                    var defaultIndex = 0
                    var selected: PricingModifier? = null
                    rateByModel.forEachIndexed { index, pricingModifier ->
                        if (pricingModifier.model == model) {
                            selected = pricingModifier
                        } else if (pricingModifier.model == "default") {
                            defaultIndex = index
                        }
                    }

                    // With no model match and no "default" entry, index 0 is used. An empty
                    // rateByModel falls back to the market standby price.
                    if (selected == null) selected = rateByModel.getOrNull(defaultIndex)
                    selected?.priceInStandBy(isGoldPin)
                } ?: priceInStandby
            }
        }
    }

    /**
     * An observer that is already registered is ignored, so repeated registration never doubles
     * its callbacks.
     */
    private fun addObserver(observer: RentalObserver) {
        if (!observers.contains(observer)) {
            observers = observers + observer
        }
    }

    /**
     * Starts at most one observation of socket messages: observeRentals, and the back office's
     * changes. Messages are skipped while shouldParseResponse is false.
     */
    private fun startObserving() {
        Logger.d(TAG, "observingRentalJob isActive = ${observingRentalJob?.isActive == true}." )

        if (observingRentalJob?.isActive == true) return

        // observeRentals runs as a child of this job, so it shares the job's lifetime with the
        // message collection below.
        observingRentalJob = scope.launch {
            launch { observeRentals() }
            sessionManager.messages.collect { message ->
                if (!shouldParseResponse) return@collect
                // parseResponse yields a ReservationCodedServerResponse only for the back office
                // subtypes.
                val data = parseResponse(message)?.message
                if (data is ReservationCodedServerResponse && data.reservationCode == currentRental?.reservation?.code) {
                    // The back office changed the current reservation: observers ask the server for its state again.
                    currentRental?.let { notifyRentalUpdated(it) }
                }
            }
        }
    }

    /**
     * Logs a BLE analytics event for the current rental on the SMS channel, and does nothing
     * without one. The connection state comes from the callback of safeIsConnectedToVehicle,
     * called on the possibly null bleManager. A null error, like the default, is logged as the
     * string "null".
     */
    private fun logEvent(operation: String, error: String? = "null") {
        currentRental?.let { rental ->
            bleManager.safeIsConnectedToVehicle { isConnected ->
                val bleEventData = BleEventData(
                    rental.reservation.code,
                    Injector.bluetoothMonitor.isBluetoothEnabled,
                    isConnected,
                    operation,
                    BleEventData.Channel.SMS,
                    error ?: "null"
                )
                Injector.analyticsEngine.logBleEvent(bleEventData)
            }
        }
    }

    /**
     * Works like logEvent but carries no connection state. It returns when there is no current
     * rental, and a null error is logged as the string "null".
     */
    private fun logCarflowEvent(operation: String, error: String? = "null") {
        if (currentRental == null) return

        val analyticsEngine = Injector.analyticsEngine
        val carflowEventData = CarflowEventData(
            currentRental?.reservation?.code ?: "",
            Injector.bluetoothMonitor.isBluetoothEnabled,
            operation,
            error ?: "null"
        )
        analyticsEngine.logCarflowEvent(carflowEventData)
    }

    /**
     * Chooses the model class from the message type and subtype. For example, RESERVATION with
     * NEW_RESERVATION_PARKON becomes a ReservationServerResponse, and CARCLUB with
     * NOTIFICATION_TO_USER becomes a notification response. Any pair not listed yields a null
     * payload.
     */
    internal fun parseResponse(response: String): ResponseMessage<Any?>? {
        val serializer = Injector.serializer
        return SocketMessage.parseResponse(response) { messageType, messageSubType, processMessage ->
            when {
                messageType == "RESERVATION" -> {
                    when (messageSubType) {
                        "NEW_RESERVATION_CREATE",
                        "NEW_RESERVATION_PARKON",
                        "NEW_RESERVATION_PARKOFF",
                        "TO_ACTIVATE",
                        "ACTIVATE_ADVANCE" -> {
                            val responseType = object : TypeToken<ReservationServerResponse>() {}.type
                            serializer.fromJson<ReservationServerResponse>(processMessage, responseType)
                        }

                        "COMMUNICATION_ADVANCE" -> {
                            val responseType = object : TypeToken<Rental>() {}.type
                            // Marked partial, so updateCurrentRental keeps everything of the
                            // current rental except device state, the device token and the parkOn
                            // flag.
                            serializer.fromJson<Rental>(processMessage, responseType).apply {
                                isPartial = true
                            }
                        }

                        "NEW_RESERVATION_CREATE_BO",
                        "NEW_RESERVATION_CLOSE_BO",
                        "NEW_RESERVATION_PARKON_BO",
                        "NEW_RESERVATION_PARKOFF_BO",
                        "ACTIVATE_ADVANCE_BO",
                        "NEW_RESERVATION_CANCEL_BO" -> {
                            // These back office subtypes carry a reservation code, which
                            // startObserving compares with the current reservation.
                            val responseType = object : TypeToken<ReservationCodedServerResponse>() {}.type
                            serializer.fromJson<ReservationCodedServerResponse>(processMessage, responseType)
                        }

                        "NEW_RESERVATION_CANCEL" -> {
                            val responseType = object : TypeToken<ReservationServerResponse>() {}.type
                            serializer.fromJson<ReservationServerResponse>(processMessage, responseType)
                        }

                        "NEW_RESERVATION_CLOSED" -> {
                            val responseType = object : TypeToken<ReservationCodedClosedServerResponse>() {}.type
                            serializer.fromJson<ReservationCodedClosedServerResponse>(processMessage, responseType)
                        }
                        else -> null
                    }
                }
                messageType == "CARCLUB" && messageSubType == "NOTIFICATION_TO_USER" -> {
                    val responseType = object : TypeToken<ReservationNotificationToUserServerResponse>() {}.type
                    serializer.fromJson<ReservationNotificationToUserServerResponse>(processMessage, responseType)
                }
                else -> null
            }
        }
    }

    /**
     * Returns without any effect when no vehicle is selected or the selection has no vehicle
     * model. The incoming rental is given the selected vehicle, which only matters when there is
     * no current rental, since a merge keeps the current rental's vehicle. After merging,
     * observers are notified by state and the merged rental is stored.
     */
    internal suspend fun processRental(rental: Rental) {
        val crItem = VehicleManager.selectedVehicle ?: return
        val vehicle = crItem.vehicle
        vehicle?.let {
            updateCurrentRental(rental.copy(vehicle = vehicle))
        } ?: return

        currentRental?.let {
            notifyObservers(it)
            localStorageManager.rental = it
        }

        // Leaves the flag true for the next action, even when no observer took the STARTED or IDLE
        // branch.
        if (!shouldHideLoading) {
            shouldHideLoading = true
        }
    }

    /**
     * With a current rental, only its reservation is replaced and observers are notified. Without
     * one, an IDLE or STARTED reservation is fetched by code and becomes the current rental and
     * selected vehicle. Other states, and failed fetches, do nothing.
     */
    internal suspend fun processReservation(reservation: Reservation) {
        currentRental?.let {
            updateCurrentRental(reservation)
            currentRental?.let {
                notifyObservers(it)
            }
            Logger.d("processReservation", "notify")
        } ?: run {
            if (reservation.state == ReservationState.IDLE || reservation.state == ReservationState.STARTED) {
                Logger.d("processReservation", "request")

                wrapShouldParseResponse(
                    block = {
                        when (val rental = ReservationStatusUseCase().reservationStatus(reservation.code)) {
                            is Result.Success -> {
                                Logger.d("processReservation", "request success")
                                VehicleManager.selectedVehicle = rental.data.vehicle
                                // Because currentRental is set before processRental,
                                // updateCurrentRental merges the rental with itself and keeps its
                                // own vehicle and pricing plan.
                                currentRental = rental.data
                                processRental(rental.data)
                            }
                            is Result.Error -> {

                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Runs on the main dispatcher so observers can touch the UI; notifyProviderNotFound below
     * works the same way.
     */
    private suspend fun notifyStartObservingRental() {
        withContext(Dispatchers.Main) {
            observers.forEach { observer ->
                observer.onStartObservingRental()
            }
        }
    }

    private suspend fun notifyProviderNotFound() {
        withContext(Dispatchers.Main) {
            observers.forEach { observer ->
                observer.onProviderNameNotFound()
            }
        }
    }

    /**
     * Sends one callback to each observer, chosen by reservation state; any other state calls
     * nothing. For STARTED and IDLE, only the first observer gets the pending shouldHideLoading
     * value, because it is reset to true before the call; later observers get true.
     */
    private suspend fun notifyObservers(rental: Rental) {
        withContext(Dispatchers.Main) {
            observers.forEach { observer ->
                when {
                    rental.reservation.state == ReservationState.STARTED -> {
                        val overrideHideLoading = shouldHideLoading
                        shouldHideLoading = true
                        observer.onRentalStarted(rental, overrideHideLoading)
                    }
                    rental.reservation.state == ReservationState.IDLE -> {
                        val overrideHideLoading = shouldHideLoading
                        shouldHideLoading = true
                        observer.onRentalIdle(rental, overrideHideLoading)
                    }
                    rental.reservation.state == ReservationState.CANCELLED -> observer.onRentalCancelled(rental)
                    rental.reservation.state == ReservationState.CLOSED -> observer.onRentalClosed(rental)
                    rental.reservation.state == ReservationState.EXPIRED -> observer.onRentalExpired(rental)
                }
            }
        }
    }

    /**
     * These wrappers run the matching ...Action function on the main dispatcher.
     */
    internal suspend fun notifyRentalParkOn(rental: Rental) {
        withContext(Dispatchers.Main) {
            notifyRentalParkOnAction(rental)
        }
    }

    internal suspend fun notifyRentalParkOff(rental: Rental) {
        withContext(Dispatchers.Main) {
            notifyRentalParkOffAction(rental)
        }
    }

    internal suspend fun notifyRentalExpired() {
        withContext(Dispatchers.Main) {
            notifyRentalExpiredAction()
        }
    }

    internal suspend fun notifyRentalClosed(rental: Rental) {
        withContext(Dispatchers.Main) {
            notifyRentalClosedAction(rental)
        }
    }

    internal suspend fun notifyRentalUpdated(rental: Rental) {
        withContext(Dispatchers.Main) {
            notifyRentalUpdatedAction(rental)
        }
    }

    /**
     * Every observer receives the same string resource id.
     */
    internal suspend fun notifyObserverError(@StringRes message: Int) {
        withContext(Dispatchers.Main) {
            observers.forEach { observer ->
                observer.onRentalError(message)
            }
        }
    }

    /**
     * Merges an incoming rental into the current one, or stores the incoming rental as is when
     * there is none. A full update takes device information and reservation from the incoming
     * rental, keeps the vehicle and pricing plan, and moves the vehicle's position to the reported
     * device position.
     */
    internal fun updateCurrentRental(rental: Rental) {
        // In a partial update, parkOn is inverted when areDoorsClosed equals isImmobilized and
        // taken as is otherwise. For example, doors closed and immobilized with an incoming parkOn
        // of false stores true, while doors closed and not immobilized stores false.
        val rentalData = currentRental?.let { currentRental ->
            if (rental.isPartial) {
                // Partial updates only carry device state, the rest of the current rental is kept
                currentRental.copy(
                    deviceInformation = currentRental.deviceInformation.copy(
                        areDoorsClosed = rental.deviceInformation.areDoorsClosed,
                        isImmobilized = rental.deviceInformation.isImmobilized,
                        latitude = rental.deviceInformation.latitude,
                        ignition = rental.deviceInformation.ignition,
                        longitude = rental.deviceInformation.longitude
                    ),
                    reservation = currentRental.reservation.copy(
                        deviceToken = rental.reservation.deviceToken,
                        parkOn = if (rental.deviceInformation.areDoorsClosed == rental.deviceInformation.isImmobilized) rental.reservation.parkOn.not()
                        else rental.reservation.parkOn
                    )
                )
            } else {
                currentRental.copy(
                    deviceInformation = rental.deviceInformation,
                    reservation = rental.reservation,
                    vehicle = currentRental.vehicle.copy(
                        latitude = rental.deviceInformation.latitude,
                        longitude = rental.deviceInformation.longitude
                    ),
                    pricingPlan = currentRental.pricingPlan
                )
            }
        } ?: rental

        currentRental = rentalData
    }

    /**
     * Replaces only the reservation. With no current rental, currentRental stays null.
     */
    internal fun updateCurrentRental(reservation: Reservation) {
        currentRental = currentRental?.copy(reservation = reservation)
    }

    /**
     * Being inline, it lets the block call the caller's suspend functions. Parsing is switched off
     * for the block and switched on again in finally, then onSuccess runs, so onSuccess also runs
     * when the block throws.
     */
    private inline fun wrapShouldParseResponse(
        onSuccess: () -> Unit = {},
        block: () -> Unit,
    ) {
        shouldParseResponse = false
        try {
            block()
        } finally {
            shouldParseResponse = true
            onSuccess()
        }
    }

    /**
     * From Android 12 (API S), the scan and connect runtime permissions are both required. Earlier
     * versions always count as granted here.
     */
    fun hasBlePermissions(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Injector.appContext.hasPermissions(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        } else true
    }

    /**
     * Prepares BLE with the stored rental's Bluetooth data only when a rental is stored and a BLE
     * manager exists. It sends no server request.
     */
    suspend fun connectToVehicleIfNeeded() {
        if (localStorageManager.rental != null) {
            bleManager?.run {
                val bluetoothData = localStorageManager.rental.getBluetoothData()
                prepareForReservationCreate(bluetoothData)
            }
        }
    }
    /**
     * Registers an observer without startObservingRental's setup: no socket observation and no
     * connectivity listener.
     */
    fun observeRental(observer: RentalObserver) = addObserver(observer)
}
