package es.milevik.carsharing.common.managers

import com.callebex.sdk.CalleBexApplication
import com.callebex.sdk.service.ble.callback.BleListener
import com.callebex.sdk.service.ble.enumerator.BluetoothState
import com.callebex.sdk.service.core.callback.ServiceStateCallback
import com.callebex.sdk.service.`object`.response.OtaKey
import com.callebex.sdk.service.`object`.response.OtaOperation
import com.callebex.sdk.service.`object`.response.OtaState

import es.milevik.carsharing.analytics.model.BleEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.OtaKeyNotFoundException
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.model.Rental
import es.milevik.carsharing.usecases.authentication.OtaAuthenticateUseCase
import es.milevik.carsharing.usecases.map.rental.ReservationToActivateUseCase
import es.milevik.carsharing.usecases.map.rental.ota.ReservationVirtualKeyUseCase

import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

object CalleBexManager : BleListener {

    private const val TAG = "CalleBexManager"
    /**
     * 25 seconds, i.e. 25000 ms, the default limit for each wrapped SDK call.
     */
    private val OTA_TIMEOUT = TimeUnit.SECONDS.toMillis(25)
    private const val SHOULD_RETURN_VEHICLE_DATA = false
    private const val BLE_EVENT_ID = 100000

    private var isInitialized = false
    var isBluetoothEnabled = false
        private set

    internal val otaSdk = Injector.otaSdk
    private val bluetoothMonitor = Injector.bluetoothMonitor

    val isAuthenticated: Boolean
        get() = otaSdk.core.isAuthenticated

    /**
     * Access Device Token of this device, as returned by the OTA SDK.
     */
    val accessDeviceToken: String
        get() {
            val accessDeviceToken = otaSdk.core.getAccessDeviceToken(true)
            Logger.d(TAG, "OTA Access DeviceToken obtained.")
            return accessDeviceToken
        }

    /* Initialization */

    fun initialize() {
        // The only place isBluetoothEnabled is updated; later BLE calls depend on this listener
        // having fired.
        bluetoothMonitor.startListening { isEnabled ->
            isBluetoothEnabled = isEnabled
        }
        otaSdk.setOnListenService(ServiceStateCallback {
            Logger.d(TAG, "OTA service state changed")
        })
        // Registers this object for SDK BLE events under a fixed id; the overrides below only log.
        otaSdk.ble.registerBleEvents(BLE_EVENT_ID, this)

        isInitialized = true
    }

    override fun onActionPerformed(otaOperation: OtaOperation, otaState: OtaState) {
        Logger.d(TAG, "onActionPerformed: $otaOperation, $otaState")
    }

    override fun onBluetoothStateChanged(newState: BluetoothState?, previousState: BluetoothState?) {
        Logger.d(TAG, "onBluetoothStateChanged: $previousState -> $newState")
    }

    /* Authentication BLE */

    suspend fun openSession(accessKey: String) {
        openSession(otaSdk, accessKey)
    }

    fun closeSession() {
        otaSdk.core.closeSession()
    }

    /* BLE Operations */

    suspend fun disconnectFromDevice(rental: Rental, onFinished: suspend () -> Unit) {
        // Disconnecting happens before the key is ended; disconnect is skipped unless the session
        // is authenticated and connected, so ending the key is attempted even when no connection
        // exists.
        disconnect()
        try {
            endKey(otaSdk, rental)
        } catch (e: Exception) {
            Logger.d(TAG, "OTA disconnectFromDevice failed.")
            Logger.e(TAG, e.message.orEmpty(), e)
        }

        // Runs whether or not ending the key failed, since that exception is caught and only
        // logged; a failure inside disconnect itself is not caught and skips this callback.
        onFinished()
    }

    suspend fun activateRental(
        rental: Rental,
        onFinishActivate: suspend (activatedRental: Rental?) -> Unit,
        onFinishedParkOff: suspend (isSuccess: Boolean) -> Unit
    ) {
        if (!isOtaSessionEnabled()) {
            onFinishActivate(null)
            return
        }

        val rtauc = ReservationToActivateUseCase()

        when (val result = rtauc.reservationActivate(rental)) {
            is Result.Success -> {
                val activatedRental = result.data

                // The callback receives the activated rental, but parkOff is given the rental
                // passed in, not the activated one.
                onFinishActivate(activatedRental)

                // Unlocking starts only after activation has been reported; a parkOff failure is
                // reported through onFinishedParkOff only, never through onFinishActivate.
                parkOff(rental, onFinishedParkOff)
            }
            is Result.Error -> {
                // A null passed to onFinishActivate means activation through OTA did not happen,
                // either from a missing session or an activation error.
                Logger.d(TAG, "OTA activation failed, back off to SMS.")
                onFinishActivate(null)
            }
        }
    }

    suspend fun parkOn(rental: Rental, onFinished: suspend (isSuccess: Boolean, e: Exception?) -> Unit) {
        if (!isOtaSessionEnabled()) {
            onFinished(false, null)
            return
        }

        try {
            connectToDevice(rental)
            // Order matters: the connection must exist before the engine and door commands, and
            // vehicle data is synced only after the lock sequence succeeds.
            parkOn(otaSdk)

            syncVehicleData(otaSdk)

            // The analytics event is written before the callback in both success and failure, and
            // only when RentalManager has a current rental.
            logEvent(BleEventData.Operation.LOCK)

            onFinished(true, null)
        } catch (e: Exception) {
            Logger.d(TAG, "OTA park on failed, back off to SMS.")
            Logger.e(TAG, e.message.orEmpty(), e)
            // Any failure in connect, key lookup, the lock sequence or sync ends here with the
            // same error logging and a false result.
            logEvent(BleEventData.Operation.LOCK, e.message.orEmpty())

            onFinished(false, e)
        }
    }

    suspend fun parkOff(rental: Rental, onFinished: suspend (isSuccess: Boolean) -> Unit) {
        if (!isOtaSessionEnabled()) {
            onFinished(false)
            return
        }

        try {
            connectToDevice(rental)
            // Doors are unlocked before the engine is enabled; if unlocking throws, enableEngine
            // never runs.
            parkOff(otaSdk)

            syncVehicleData(otaSdk)

            logEvent(BleEventData.Operation.UNLOCK)

            onFinished(true)
        } catch (e: Exception) {
            Logger.d(TAG, "OTA park off failed, back off to SMS.")
            Logger.e(TAG, e.message.orEmpty(), e)

            // Mirrors parkOn, except that the callback is given no exception.
            logEvent(BleEventData.Operation.UNLOCK, e.message.orEmpty())

            onFinished(false)
        }
    }

    /* Individual BLE operations */

    /**
     * Ensures that the user's OTA access session is valid before attempting any Bluetooth (BLE) operations.
     *
     * This function performs the following steps:
     * 1. Check if Bluetooth is enabled on the device. If not, it terminates the session check and returns false.
     * 2. Verify if the session is already authenticated. If so, no further steps are taken and the function returns true.
     * 3. If the session is not authenticated, it attempts to open a new session by:
     *    a. Obtaining an access key using the `OtaAuthenticateUseCase`.
     *    b. If the access key is successfully retrieved, the session is opened using this key.
     *    c. Handles potential exceptions during session opening and logs errors accordingly.
     *
     * @return `true` if the session is successfully opened or was already valid, `false` otherwise.
     */
    private suspend fun isOtaSessionEnabled(): Boolean {
        // Bluetooth state comes only from the monitor callback registered in initialize, so before
        // initialize runs this always reports false and every BLE operation takes its fallback
        // path.
        if (!isBluetoothEnabled) {
            return false
        }

        if (isAuthenticated) {
            return true
        }

        val oauc = OtaAuthenticateUseCase()
        // The device token is fetched only when no session is authenticated, so the access key
        // request happens at most once per call.
        val deviceToken = accessDeviceToken

        when (val result = oauc.getAccessKey(deviceToken)) {
            is Result.Success<*> -> {
                // The cast throws if the use case returns non-String data; that exception is not
                // caught here and propagates to the caller of activateRental, parkOn or parkOff.
                val accessKey = result.data as String
                try {
                    openSession(accessKey)
                } catch (e: Exception) {
                    Logger.d(TAG, "Error connecting to OTA SDK.")
                    Logger.e(TAG, e.message.orEmpty(), e)

                    return false
                }
            }
            is Result.Error -> {
                return false
            }
        }

        // Reached only after openSession returned without throwing; its Boolean result is not
        // checked.
        return true
    }

    private suspend fun connectToDevice(rental: Rental) {
        // A key already in use by the SDK is reused as is; the rental's VIN is only consulted when
        // none is set, so the VIN of the given rental does not decide which key is used in that
        // case.
        var key = otaSdk.core.usedKey
        if (key == null) {
            // get the key for the rental vehicle
            val vin = rental.vehicle.vinNumber
            key = getKey(vin)
        }

        // A null key skips enabling but not connecting; any failure then comes from the connect
        // step.
        if (key != null && !key.isEnabled) {
            // if the key is not enabled, enable it
            enableKey(key)
        }

        if (!otaSdk.ble.isConnectedToVehicle) {
            // if we're not connected to the vehicle, do so
            connect()
        }
    }

    /* Methods requiring to be wrapped */

    private var shouldRetryGetKey: Boolean = true

    private suspend fun getKey(vinNumber: String): OtaKey? {
        return try {
            getKey(otaSdk, vinNumber).also {
                shouldRetryGetKey = true
            }
        } catch (e: Exception) {
            // Only one virtual-key request is made per failure chain: the flag is cleared before
            // recursing, so a second OtaKeyNotFoundException falls through to the final branch and
            // yields null instead of looping. The flag is set back to true whenever a lookup
            // succeeds or the retry chain ends.
            if (e is OtaKeyNotFoundException && shouldRetryGetKey) {
                // We've not got a key to operate on for this current vehicle;
                // Let's get a new virtual key and retry the operation
                shouldRetryGetKey = false

                val rvkuc = ReservationVirtualKeyUseCase()

                when (val result = rvkuc.requestVirtualKey()) {
                    is Result.Success<*> -> {
                        result.data as Boolean

                        // try to retrieve the key again
                        // if was stored, it should be set now
                        getKey(vinNumber).also {
                            shouldRetryGetKey = true
                        }
                    }
                    is Result.Error -> {
                        // rethrow the OtaKeyNotFoundException
                        result.errorMessageResId

                        // Rethrows the original OtaKeyNotFoundException, which propagates out of
                        // connectToDevice and is caught by parkOn or parkOff as a failed
                        // operation.
                        shouldRetryGetKey = true
                        throw e
                    }
                }
            } else if (e !is OtaKeyNotFoundException) {
                Logger.e(TAG, e.message.orEmpty(), e)
                null
            } else {
                null
            }
        }
    }

    private suspend fun enableKey(otaKey: OtaKey) {
        enableKey(otaSdk, otaKey)
    }

    private suspend fun connect() {
        connect(otaSdk)
    }

    private suspend fun disconnect() {
        // Both checks are needed; an unauthenticated session is never asked to disconnect.
        if (isAuthenticated && otaSdk.ble.isConnectedToVehicle) {
            disconnect(otaSdk)
        }
    }

    /**
     * Opens an OTA session with the given access key, on the IO dispatcher.
     *
     * @param sdk The CalleBexApplication instance used for the OTA operations.
     * @param accessKey The access key used to open the session.
     */
    private suspend fun openSession(sdk: CalleBexApplication, accessKey: String): Boolean {
        return withContext(Dispatchers.IO) {
            sdk.openSession(accessKey)
        }
    }

    /**
     * Retrieves the OTA key for the vehicle with the given VIN, on the IO dispatcher.
     *
     * @param sdk The CalleBexApplication instance used for the OTA operations.
     * @param vinNumber The VIN of the vehicle for which the key is requested.
     */
    private suspend fun getKey(sdk: CalleBexApplication, vinNumber: String): OtaKey? {
        return withContext(Dispatchers.IO) {
            sdk.getKey(vinNumber)
        }
    }

    /**
     * Enables the given OTA key, on the IO dispatcher.
     *
     * @param sdk The CalleBexApplication instance used for the OTA operations.
     * @param otaKey The OTA key to enable.
     */
    private suspend fun enableKey(sdk: CalleBexApplication, otaKey: OtaKey): Boolean {
        return withContext(Dispatchers.IO) {
            sdk.enableKey(otaKey)
        }
    }

    /**
     * Ends the OTA key of the given rental, on the IO dispatcher.
     *
     * @param sdk The CalleBexApplication instance used for the OTA operations.
     * @param rental The rental whose key is ended.
     */
    private suspend fun endKey(sdk: CalleBexApplication, rental: Rental): Boolean {
        return withContext(Dispatchers.IO) {
            sdk.endKey(rental)
        }
    }

    /**
     * Connects to the vehicle, on the IO dispatcher.
     *
     * @param sdk The CalleBexApplication instance used for the OTA operations.
     */
    private suspend fun connect(sdk: CalleBexApplication): Boolean {
        return withContext(Dispatchers.IO) {
            sdk.connect()
        }
    }

    /**
     * Disconnects from the vehicle, on the IO dispatcher.
     *
     * @param sdk The CalleBexApplication instance used for the OTA operations.
     */
    private suspend fun disconnect(sdk: CalleBexApplication): Boolean {
        return withContext(Dispatchers.IO) {
            sdk.disconnect()
        }
    }

    /**
     * Performs the "park on" operation: checks the engine state, disables the engine
     * and then locks the doors.
     *
     * @param sdk The CalleBexApplication instance used for the OTA operations.
     * @return The result of locking the doors.
     */
    private suspend fun parkOn(sdk: CalleBexApplication): Boolean {
        // Check the engine state
        checkEngineState(sdk)

        // Disable the engine
        disableEngine(sdk)

        // Lock the car
        return lockDoors(sdk)
    }

    /**
     * Performs the "park off" operation: unlocks the doors and then enables the engine.
     *
     * @param sdk The CalleBexApplication instance used for the OTA operations.
     * @return The result of enabling the engine.
     */
    private suspend fun parkOff(sdk: CalleBexApplication): Boolean {
        // Unlock the car
        unlockDoors(sdk)

        // Enable the engine
        return enableEngine(sdk)
    }

    /**
     * Checks the engine state of the vehicle, on the IO dispatcher.
     *
     * @param sdk The CalleBexApplication instance used for the OTA operations.
     */
    private suspend fun checkEngineState(sdk: CalleBexApplication): Boolean {
        return withContext(Dispatchers.IO) {
            sdk.checkEngineState()
        }
    }

    /**
     * Enables the engine of the vehicle, on the IO dispatcher.
     *
     * @param sdk The CalleBexApplication instance used for the OTA operations.
     */
    private suspend fun enableEngine(sdk: CalleBexApplication): Boolean {
        return withContext(Dispatchers.IO) {
            sdk.enableEngine()
        }
    }

    /**
     * Disables the engine of the vehicle, on the IO dispatcher.
     *
     * @param sdk The CalleBexApplication instance used for the OTA operations.
     */
    private suspend fun disableEngine(sdk: CalleBexApplication): Boolean {
        return withContext(Dispatchers.IO) {
            sdk.disableEngine()
        }
    }

    /**
     * Locks the doors of the vehicle, on the IO dispatcher.
     *
     * @param sdk The CalleBexApplication instance used for the OTA operations.
     */
    private suspend fun lockDoors(sdk: CalleBexApplication): Boolean {
        return withContext(Dispatchers.IO) {
            sdk.lockDoors()
        }
    }

    /**
     * Unlocks the doors of the vehicle, on the IO dispatcher.
     *
     * @param sdk The CalleBexApplication instance used for the OTA operations.
     */
    private suspend fun unlockDoors(sdk: CalleBexApplication): Boolean {
        return withContext(Dispatchers.IO) {
            sdk.unlockDoors()
        }
    }

    /**
     * Synchronizes the vehicle data, on the IO dispatcher.
     *
     * @param sdk The CalleBexApplication instance used for the OTA operations.
     */
    private suspend fun syncVehicleData(sdk: CalleBexApplication): Boolean {
        return withContext(Dispatchers.IO) {
            sdk.syncVehicleData()
        }
    }

    /* Analytics */

    private fun logEvent(operation: BleEventData.Operation, error: String = "null") {
        RentalManager.currentRental?.let { currentRental ->
            val bleEventData = BleEventData(
                reservationCode = currentRental.reservation.code,
                isBleActive = isBluetoothEnabled,
                isBleConnected = isAuthenticated && otaSdk.ble.isConnectedToVehicle,
                operation = operation.name.lowercase(Locale.getDefault()),
                performedBy = BleEventData.Channel.BLE,
                error = error
            )

            Injector.analyticsEngine.logBleEvent(bleEventData)
        }
    }

    /* Blocks not requiring to be wrapped */

    /**
     * Runs a `suspendCancellableCoroutine` with the given block inside a `withTimeout` block,
     * so that the operation fails if the timeout is exceeded.
     *
     * @param block A lambda given a `CancellableContinuation` that represents the coroutine that can be resumed.
     * @return Returns the result of the asynchronous operation or throws a TimeoutCancellationException if it times out.
     */
    internal suspend fun <T> suspendCancellableCoroutineWithTimeOut(
        timeOut: Long = OTA_TIMEOUT,
        block: (CancellableContinuation<T>) -> Unit
    ) = withTimeout(timeOut) {
        suspendCancellableCoroutine(block)
    }
    /**
     * Resumes the continuation with the given value, only if it is still active.
     *
     * @param T The type of the value that will be returned or processed by the coroutine.
     * @param continuation The `CancellableContinuation` of type T that represents the suspended state.
     * @param value The value of type T to return when resuming the coroutine.
     */
    internal fun <T> safeResume(continuation: CancellableContinuation<T>, value: T) {
        Logger.d(TAG, "Resuming operation, proposed value->$value, isActive=${continuation.isActive}")
        // Resuming a completed or cancelled continuation would throw, so callbacks arriving after
        // timeout or cancellation are ignored apart from the log line.
        if (continuation.isActive) {
            continuation.resumeWith(kotlin.Result.success(value))
        }
    }

    /**
     * Resumes the continuation with the given exception, only if it is still active.
     *
     * @param T The type of the value that will be returned or processed by the coroutine.
     * @param continuation The `CancellableContinuation` of type T that represents the suspended state.
     * @param exception The exception of type Throwable to resume the coroutine with.
     */
    internal fun <T> safeResumeWithException(continuation: CancellableContinuation<T>, exception: Throwable) {
        Logger.d(TAG, "Resuming operation with Exception, proposed value->${exception.javaClass.simpleName}, isActive=${continuation.isActive}")
        // Same guard as safeResume, applied to exceptions.
        if (continuation.isActive) {
            continuation.resumeWithException(exception)
        }
    }

    @JvmName("safeResumeOf")
    internal fun <T> CancellableContinuation<T>.safeResume(value: T) = safeResume(this, value)

    @JvmName("safeResumeWithExceptionOf")
    internal fun <T> CancellableContinuation<T>.safeResumeWithException(exception: Throwable) =
        safeResumeWithException(this, exception)
}
