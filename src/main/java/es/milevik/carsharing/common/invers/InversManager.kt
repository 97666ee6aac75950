/*
 * Drives an Invers CloudBoxx over Bluetooth for the app's common BLE manager contract, keeping one
 * CbBleManager and shared mutable fields for authentication, connection and cached vehicle state.
 * initialize must run first: it builds cbBleManager, starts scanning and state collection in a
 * Main-dispatcher scope, and listens for Bluetooth on/off changes. authenticate connects with the
 * token, session key and qnr from BluetoothData, and the session methods delegate to it. Lock and
 * unlock work, whether through parkOn, parkOff or sendCommand, is serialized by one mutex, and
 * locking goes ahead only when ignition is reported off. disconnectFromDevice tears the link down
 * and clears the cached flag and state.
 */
package es.milevik.carsharing.common.invers

import androidx.lifecycle.MutableLiveData
import es.milevik.carsharing.analytics.model.BleEventData
import es.milevik.carsharing.analytics.model.BleEventData.Operation
import es.milevik.carsharing.common.ble.BleManager
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.helpers.BluetoothMonitor
import es.milevik.carsharing.common.invers.ble.CbBleManager
import es.milevik.carsharing.common.invers.ble.ConnectionData
import es.milevik.carsharing.common.invers.ble.cbcommunication.CbBluetoothException
import es.milevik.carsharing.common.invers.ble.cbcommunication.CbCommand
import es.milevik.carsharing.common.invers.ble.cbcommunication.CbCommunicatorImpl
import es.milevik.carsharing.common.invers.ble.cbcommunication.CbStateMapper
import es.milevik.carsharing.common.invers.ble.cbstate.CbState
import es.milevik.carsharing.common.invers.ble.cbstate.PowerState
import es.milevik.carsharing.common.invers.ble.shared.PermissionsHelper
import es.milevik.carsharing.common.invers.model.VehicleInfo
import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.BLEStateUnknown
import es.milevik.carsharing.data.EngineRunningException
import es.milevik.carsharing.data.network.socket.model.ProviderType
import es.milevik.carsharing.model.BluetoothData
import es.milevik.carsharing.usecases.DynatraceActionsUseCase
import es.milevik.carsharing.usecases.booking.LockActionType
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * A singleton, so every caller shares the one box connection, the flags and the cached state
 * below.
 */
object InversManager: BleManager() {

    public override val TAG = "InversManager"

    /**
     * 25 seconds, giving 25000 milliseconds.
     */
    override val timeout: Long = TimeUnit.SECONDS.toMillis(25L)

    /**
     * Written only by the Bluetooth monitor callback registered in initialize.
     */
    override var isBluetoothEnabled = false

    /**
     * Cached result of the last authenticate call, cleared by disconnectFromDevice, unlike
     * getIsAuthenticated, which asks the live connection.
     */
    override var isAuthenticated = false

    private val bluetoothMonitor: BluetoothMonitor = Injector.bluetoothMonitor

    /**
     * Scanning and state collection run in this scope, so cancel stops both, and a cancelled scope
     * cannot start them again.
     */
    internal val coroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * Takes the current value of the connection flow, so it reflects the link now rather than the
     * isAuthenticated flag.
     */
    override suspend fun getIsAuthenticated(): Boolean {
        return cbBleManager.isConnected.first()
    }

    override fun getAccessDeviceToken(): String {
        return ""
    }

    override val providerType: ProviderType = ProviderType.Invers

    fun cancel() {
        coroutineScope.cancel()
    }

    /**
     * Assigned only in initialize, so any use before it, or after a failure inside initialize's
     * try block, throws UninitializedPropertyAccessException.
     */
    lateinit var cbBleManager: CbBleManager

    internal var currentCollectionJob: Job? = null

    /**
     * Set on a successful authenticate and cleared on disconnect; getVehicleStatus treats a
     * non-null value as a sign that live state can be read directly.
     */
    internal var currentCbState: CbState? = null

    /**
     * Compared by boxxId in authenticate to decide whether an existing session can be reused.
     */
    internal var lastBluetoothData: BluetoothData? = null

    override fun initialize() {
        try {
            // Replaces RxJava's default handler, which passes undeliverable errors to the thread's
            // uncaught-exception handler, with a log call.
            RxJavaPlugins.setErrorHandler { throwable ->
                Logger.e(TAG, throwable.message ?: "", throwable)
            }
            cbBleManager = CbBleManager(
                bleCommunicator = CbCommunicatorImpl(Injector.appContext),
                permissionsHelper = PermissionsHelper,
                cbStateMapper = CbStateMapper(),
                context = Injector.appContext,
            )
            // The returned Job is kept so the scanning collection can be referred to later.
            currentCollectionJob = cbBleManager.startScanningForCloudBoxxes().launchIn(coroutineScope)
            // Maps the box's characteristics into cbBleManager.cbState as they arrive, so the state
            // read before a command is the vehicle's current one.
            cbBleManager.cbStateFlow.retry { Logger.e(TAG, it.message ?: "", it); true }.launchIn(coroutineScope)

            // Keeps isBluetoothEnabled in step with the adapter for the lifetime of the process.
            bluetoothMonitor.startListening { isBluetoothEnabled ->
                this.isBluetoothEnabled = isBluetoothEnabled
                Logger.d(TAG, "Bluetooth is ${if (isBluetoothEnabled) "ON" else "OFF"}")
            }
        } catch (exc: Exception) {
            // Any failure here is only logged, so later calls may find cbBleManager unset.
            Logger.e(TAG, "Exception", exc)
        }
    }

    override suspend fun authenticate(bluetoothData: BluetoothData): Boolean {
        // Runs on the IO dispatcher, so the LiveData below must be updated with postValue rather
        // than setValue.
        return withContext(Dispatchers.IO) {
            var authenticated = false
            try {
                val previousBluetoothData = lastBluetoothData
                // Recorded before the attempt, so it holds the new box even when connecting fails.
                lastBluetoothData = bluetoothData

                // A session that is already authenticated to the same box and still connected is
                // reused without reconnecting. Only the cached state is refreshed. This early
                // return skips the flag and isConnecting updates below, which is fine because
                // isConnecting was never set true on this path.
                if (isAuthenticated && previousBluetoothData?.boxxId == bluetoothData.boxxId &&
                    cbBleManager.isConnected.first()
                ) {
                    currentCbState = cbBleManager.cbState
                    authenticated = true
                    return@withContext true
                }

                Logger.d(TAG, "Attempting to connect boxx: ${bluetoothData.boxxId}")
                isConnecting.postValue(true)

                // Takes the first state the connection emits; if the flow ends with no value,
                // first throws and the catch below reports failure.
                val cbState = cbBleManager.connect(
                    ConnectionData(bluetoothData.token, bluetoothData.sessionKey, bluetoothData.qnr)
                ).first()

                // Either flag counts as success; a state with neither leaves authenticated false
                // without throwing.
                if (cbState.isProvisioned || cbState.isAuthenticated) {
                    logEvent(BleEventData.Operation.BLUETOOTH)
                    Logger.d(TAG, "CloudBoxx is connected... authenticated.")
                    currentCbState = cbState
                    authenticated = true
                }
            } catch (exc: Exception) {
                Logger.d(TAG, "CloudBoxx connection failed.")
                logEvent(BleEventData.Operation.BLUETOOTH, "${exc.message}")
                Logger.e(TAG, "${exc.message}", exc)
            }
            // Overwrites any earlier true, so a failed attempt to a different box leaves the
            // manager unauthenticated.
            isAuthenticated = authenticated
            isConnecting.postValue(false)
            return@withContext authenticated
        }
    }

    override suspend fun openSession(bluetoothData: BluetoothData) {
        try {
            Logger.d(TAG, "openSession")
            // The Boolean result is dropped, so a failed authentication does not reach the caller
            // from here.
            authenticate(bluetoothData)
        } catch (e: Exception) {
            Logger.d(TAG, "CloudBoxx openSession failed.")
            throw(e)
        }
    }

    override suspend fun isSessionEnabled(bluetoothData: BluetoothData): Boolean {
        Logger.d(TAG, "isSessionEnabled")
        // A live connection returns true without checking that it belongs to the box in
        // bluetoothData.
        return if (getIsAuthenticated()) {
            true
        } else {
            authenticate(bluetoothData)
        }
    }

    override suspend fun closeSession(forceDisconnect: Boolean) {
        try {
            Logger.d(TAG, "closeSession, forceDisconnect ${forceDisconnect}")

            // Without forceDisconnect the link stays open, so a later authenticate to the same box
            // can reuse it; failures are only logged.
            if (forceDisconnect) disconnectFromDevice()

        } catch (e: Exception) {
            Logger.d(TAG, "CloudBoxx: closeSession failed.")
        }
    }

    override fun isConnectedToVehicle(callback: (Boolean)->Unit) {
        try {
            // The callback runs on the Main dispatcher; if the state flow ends without a value, it
            // is never called.
            coroutineScope.launch {
                try {
                    cbBleManager.cbStateFlow.firstOrNull()
                        ?.let {
                            // A non-empty device name is taken to mean a box is connected.
                            val stateConnected: Boolean = it.deviceName.isNotEmpty()
                            withContext(Dispatchers.Main) {
                                callback(stateConnected)
                            }
                        }
                } catch (e: Exception) {
                    callback(false)
                }
            }
        } catch (e: Exception) {
            callback(false)
        }
    }

    override suspend fun disconnectFromDevice() {
        // Runs in the manager's own scope context, so the teardown uses the same Main dispatcher
        // as the collectors.
        withContext(coroutineScope.coroutineContext) {
            with(cbBleManager) {
                disconnectCloudBoxx()
                stopConnectedService()
                cancelCloudBoxxConnection()
                // Clearing both fields makes the next authenticate reconnect instead of taking the
                // reuse path.
                isAuthenticated = false
                currentCbState = null
            }
        }
    }

    /**
     * The mutex is held while onFinished runs, and kotlinx Mutex is not reentrant, so onFinished
     * must not call parkOn, parkOff or sendCommand.
     */
    override suspend fun parkOn(onFinished: suspend (Boolean, Exception?) -> Unit) {
        operationMutex.withLock {
            // This read is outside any try, so a failure here reaches the caller instead of
            // onFinished.
            val isConnected = cbBleManager.isConnected.first()
            if (!isConnected) {
                DynatraceActionsUseCase().trackBleCommand(
                    path = Operation.LOCK.description(),
                    reservationId = RentalManager.currentRental?.reservation?.code,
                    isError = true,
                    bleConnect = isConnected
                )
                onFinished(false, null)
            } else {
                // The current state, so the ignition check reflects the vehicle now
                val ignitionState = cbBleManager.cbState.carInformation.status1?.ignition

                when {
                    // A null value means status1 or its ignition is absent, which blocks locking
                    // just as UNKNOWN does.
                    ignitionState == null || ignitionState == PowerState.UNKNOWN -> {
                        logEvent(Operation.LOCK, "Ignition state is unknown")
                        onFinished(false, BLEStateUnknown("Ignition state is unknown"))
                    }

                    ignitionState == PowerState.ON -> {
                        logEvent(Operation.LOCK, "Engine is ON")
                        onFinished(false, EngineRunningException("Engine is ON"))
                    }

                    else -> {
                        try {
                            // Immobilizer is locked before the doors close, the reverse of the
                            // unlock order in parkOff.
                            cbBleManager.sendCommand(
                                arrayListOf(
                                    CbCommand.IMMOBILIZER_LOCK,
                                    CbCommand.CENTRAL_LOCK_CLOSE
                                )
                            )
                            logEvent(Operation.LOCK)
                            onFinished(true, null)
                        } catch (exc: Exception) {
                            Logger.d(TAG, "CloudBoxx park on failed, back off to SMS.")
                            exc.printStackTrace()
                            Logger.e(TAG, exc.message ?: "", exc)
                            logEvent(Operation.LOCK, exc.message ?: "")
                            onFinished(false, exc)
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike parkOn, there is no ignition check, and every failure, including the connection read,
     * ends in onFinished(false).
     */
    override suspend fun parkOff(onFinished: suspend (Boolean) -> Unit) {
        operationMutex.withLock {
            try {
                val isConnected = cbBleManager.isConnected.first()
                if (!isConnected) {
                    Logger.d(TAG, "CloudBoxx not connected, back off to SMS.")
                    DynatraceActionsUseCase().trackBleCommand(
                        path = Operation.UNLOCK.description(),
                        reservationId = RentalManager.currentRental?.reservation?.code,
                        isError = true,
                        bleConnect = isConnected
                    )
                    onFinished(false)
                } else {
                    // Doors open before the immobilizer is released.
                    cbBleManager.sendCommand(
                        arrayListOf(
                            CbCommand.CENTRAL_LOCK_OPEN,
                            CbCommand.IMMOBILIZER_UNLOCK
                        )
                    )
                    logEvent(Operation.UNLOCK)
                    onFinished(true)
                }
            } catch (exc: Exception) {
                Logger.d(TAG, "CloudBoxx park off failed, back off to SMS.")
                Logger.e(TAG, exc.message ?: "", exc)
                logEvent(Operation.UNLOCK, exc.message ?: "")
                onFinished(false)
            }
        }
    }

    override suspend fun prepareForReservationCreate(bluetoothData: BluetoothData) {
        Logger.d(TAG, "preparing for reservation create")
        try {
            // authenticate catches its own errors, so this catch mostly guards cancellation and
            // failure is only logged.
            authenticate(bluetoothData)
        } catch (exc: Exception) {
            Logger.d(TAG, "prepareForReservationCreate -> Authentication failed.")
        }
    }

    // region Vehicle management methods
    override suspend fun getVehicleStatus(): VehicleInfo {
        // Two paths: a cached state means a connection exists and the current state is read;
        // otherwise it waits for the next state from the flow.
        Logger.w(TAG, "Get vehicle state")

        // The cached state is refreshed and returned without the status1 check that is applied to
        // a freshly fetched state.
        if (currentCbState != null) {
            currentCbState = cbBleManager.cbState
            return VehicleInfo(currentCbState!!)
        } else {
            // Suspends until the box emits a state.
            val cbState = cbBleManager.cbStateFlow.first()
            val status = cbState.carInformation.status1

            if (status == null) {
                // A state with no status1 has unknown car information, so no VehicleInfo is built
                // from it.
                throw Exception("BLE state is unknown")
            } else {
                return VehicleInfo(cbState)
            }
        }
    }
    /**
     * Shared by parkOn, parkOff and sendCommand, so only one command sequence reaches the box at a
     * time.
     */
    private val operationMutex = Mutex()

    @Throws(CbBluetoothException::class, BLEStateUnknown::class, EngineRunningException::class)
    override suspend fun sendCommand(actionType: LockActionType): VehicleInfo {
        Logger.w(TAG, "Send commands $actionType")
        operationMutex.withLock {
            val cbState = when (actionType) {
                LockActionType.UNLOCK_DOORS -> unlockDoors()
                LockActionType.LOCK_DOORS_AND_IMMOBILIZER -> lockDoorsAndImmobilizer()
                LockActionType.UNLOCK_DOORS_AND_IMMOBILIZER -> unlockDoorsAndImmobilizer()
                LockActionType.UNLOCK_IMMOBILIZER -> startEngine()
            }
            return VehicleInfo(cbState)
        }
    }

    @Throws(CbBluetoothException::class)
    private suspend fun lockDoors(): CbState {
        Logger.d(TAG, "Locking doors")
        return cbBleManager.sendCommand(CbCommand.CENTRAL_LOCK_CLOSE)
    }

    @Throws(CbBluetoothException::class)
    private suspend fun unlockDoors(): CbState {
        Logger.d(TAG, "Unlocking doors")
        return cbBleManager.sendCommand(CbCommand.CENTRAL_LOCK_OPEN)
    }

    @Throws(CbBluetoothException::class, BLEStateUnknown::class, EngineRunningException::class)
    private suspend fun lockDoorsAndImmobilizer(): CbState {
        Logger.d(TAG, "Lock doors and immobilizer")
        // The current state, so the ignition check reflects the vehicle now.
        val cbState = cbBleManager.cbState
        // Null when status1 is missing, which is handled as unknown.
        val ignitionState = cbState.carInformation.status1?.ignition
        
        when {
            ignitionState == null || ignitionState == PowerState.UNKNOWN -> {
                logEvent(Operation.LOCK, "Ignition state is unknown")
                throw BLEStateUnknown("Ignition state is unknown")
            }
            ignitionState == PowerState.ON -> {
                logEvent(Operation.LOCK, "Engine is ON")
                throw EngineRunningException("Engine is ON")
            }
            else -> {
                // Same order and checks as parkOn, but failures are thrown to sendCommand's caller
                // instead of reported through a callback.
                return cbBleManager.sendCommand(
                    listOf(
                        CbCommand.IMMOBILIZER_LOCK,
                        CbCommand.CENTRAL_LOCK_CLOSE
                    )
                )
            }
        }
    }

    @Throws(CbBluetoothException::class)
    private suspend fun startEngine(): CbState {
        Logger.d(TAG, "Starting engine")
        return cbBleManager.sendCommand(CbCommand.IMMOBILIZER_UNLOCK)
    }

    @Throws(CbBluetoothException::class)
    private suspend fun unlockDoorsAndImmobilizer(): CbState {
        Logger.d(TAG, "Unlock doors and immobilizer")
        return cbBleManager.sendCommand(
            listOf(
                CbCommand.CENTRAL_LOCK_OPEN,
                CbCommand.IMMOBILIZER_UNLOCK
            )
        )
    }

    @Throws(CbBluetoothException::class)
    private suspend fun stopEngine(): CbState {
        Logger.d(TAG, "Stopping engine")
        return cbBleManager.sendCommand(CbCommand.IMMOBILIZER_LOCK)
    }

    /**
     * True only while authenticate is connecting to a new box; the reuse path never sets it.
     */
    internal val isConnecting = MutableLiveData<Boolean>(false)
}
