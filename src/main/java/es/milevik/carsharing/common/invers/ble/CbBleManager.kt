/*
 * Drives a box over Bluetooth through a CbCommunicator: scanning, connecting, sending commands and
 * disconnecting. Each changed characteristic is folded by the mapper into the single cbState
 * object, which the state flow then emits. Connect, disconnect and sendCommand run inside
 * executeWithTimeout, which races the action against exceptions the communicator reports and a
 * time limit. Two collectors started at construction relay those exceptions into a replaying flow,
 * and replace cbState with an empty one when an established connection drops.
 */
package es.milevik.carsharing.common.invers.ble

import android.content.Context
import es.milevik.carsharing.common.invers.ble.cbcommunication.ActionLog
import es.milevik.carsharing.common.invers.ble.cbcommunication.CbBluetoothException
import es.milevik.carsharing.common.invers.ble.cbcommunication.CbCommand
import es.milevik.carsharing.common.invers.ble.cbcommunication.CbCommunicator
import es.milevik.carsharing.common.invers.ble.cbcommunication.CbStateMapper
import es.milevik.carsharing.common.invers.ble.cbstate.CbState
import es.milevik.carsharing.common.invers.ble.cbstate.LockState
import es.milevik.carsharing.common.invers.ble.shared.PermissionsHelper
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.produceIn
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.withTimeoutOrNull

private const val CONNECT_TIMEOUT_MILLIS = 15_000L
private const val COMMAND_TIMEOUT_MILLIS = 5_000L
private const val DISCONNECT_TIMEOUT_MILLIS = 8_000L
private const val STATE_VERIFICATION_TIMEOUT_MILLIS = 3_000L

class CbBleManager(
    internal val bleCommunicator: CbCommunicator,
    private val permissionsHelper: PermissionsHelper,
    internal val cbStateMapper: CbStateMapper,
    context: Context
) {
    private val applicationContext = context.applicationContext

    private val coroutineScope = MainScope()
    /**
     * Shared state of the current connection: connect fills in the name and authentication, the
     * mapper updates it, and a lost connection replaces it with a new empty instance.
     */
    internal var cbState = CbState()
    private val currentFoundCloudBoxxes: Flow<List<CloudBoxx>> = bleCommunicator.foundCloudboxxes

    /**
     * Holds the latest exception for late collectors; executeWithTimeout clears it before each
     * action so one left from an earlier action cannot fail the next.
     */
    private val exceptions = MutableSharedFlow<CbBluetoothException>(replay = 1)

    internal var currentCbStateFlow: Flow<CbState> =
        bleCommunicator.changedCharacteristics.map {
                // The mapper's return value is ignored and the field itself is emitted, so updates
                // count only if they are made on the state passed in.
                cbStateMapper.mapCharacteristicIntoCbState(cbState, it)
                cbState
        }

    val cbStateFlow: Flow<CbState>
        get() = currentCbStateFlow

    val isConnected: Flow<Boolean> = bleCommunicator.isConnected
    val isScanning: StateFlow<Boolean> = bleCommunicator.isScanning

    init {
        observeBleFlows()
    }

    /**
     * Checks permissions before anything else. Then, within 15 s, it asks for a connection, waits
     * for isConnected to report true, and marks the state with the box's qnr and as authenticated;
     * a reported exception or the timeout throws instead.
     */
    @Throws(CbBluetoothException::class)
    suspend fun connect(connectionData: ConnectionData): Flow<CbState> {
        permissionsHelper.assertScanAndConnectionConditions(applicationContext)
        return executeWithTimeout(CONNECTION_TIMEOUT, ActionLog.CONNECT) {
            bleCommunicator.connect(connectionData)
            isConnected.first { it }
            cbState.deviceName = connectionData.qnr
            cbState.isAuthenticated = true
            // Starts with the connected state: the box's first characteristics may go out before
            // the caller collects, and the changes flow does not replay them.
            currentCbStateFlow.onStart { emit(cbState) }
        }
    }

    /**
     * Within 8 s, requests disconnection and waits for isConnected to report false, which also
     * lets the observer reset cbState.
     */
    @Throws(CbBluetoothException::class)
    suspend fun disconnect() {
        executeWithTimeout(DISCONNECT_TIMEOUT, ActionLog.DISCONNECT) {
            bleCommunicator.disconnect()
            isConnected.first { !it }
        }
    }

    /**
     * Starts a scan only if none is running, so repeated calls reuse it; the found-box flow is
     * returned either way.
     */
    @Throws(CbBluetoothException::class)
    fun startScanningForCloudBoxxes(): Flow<List<CloudBoxx>> {
        permissionsHelper.assertScanAndConnectionConditions(applicationContext)
        if (!bleCommunicator.isScanning.value) {
            bleCommunicator.scanForAllDevices()
        }
        return currentFoundCloudBoxxes
    }

    @Throws(CbBluetoothException::class)
    suspend fun disconnectCloudBoxx() {
        disconnect()
    }

    /**
     * Releases the link to the box (the communicator can connect again later).
     */
    fun stopConnectedService() {
        bleCommunicator.onDestroy()
    }

    fun cancelCloudBoxxConnection() {
        bleCommunicator.stopConnecting()
    }

     fun stopScanningForCloudBoxxes() {
        if (!bleCommunicator.isScanning.value) {
            return
        }
        bleCommunicator.stopScanningForAllDevices()
    }

    @Throws(CbBluetoothException::class)
    suspend fun sendCommand(command: CbCommand): CbState {
        return sendCommand(listOf(command))
    }

    /**
     * Sends all commands in one call, then waits up to 3 s for the cbState field to satisfy every
     * command, starting from its present value so an already reached state returns at once.
     * Example: [CENTRAL_LOCK_OPEN, IMMOBILIZER_UNLOCK] returns only once status1 reports both
     * UNLOCKED, while [BOARD_RESET] returns immediately. This 3 s wait sits inside the 5 s overall
     * limit, so if sending takes 2.5 s the outer limit ends it first.
     */
    @Throws(CbBluetoothException::class)
    suspend fun sendCommand(commands: List<CbCommand>): CbState {
        permissionsHelper.assertCommandConditions(isConnected.first())

        return executeWithTimeout(COMMAND_TIMEOUT, ActionLog.SEND_COMMAND) {
            bleCommunicator.sendCommand(commands)
            withTimeoutOrNull(COMMAND_RESPONSE_TIMEOUT) {
                currentCbStateFlow.onStart { emit(cbState) }
                    .first { commands.all { command -> isCommandSuccessful(command, cbState) } }
            } ?: throw CbBluetoothException("Timeout during ${ActionLog.SEND_COMMAND}")
        }
    }

    /**
     * dropWhile skips the false values seen before the first connection, after which every false
     * resets: false, true, false, false gives two resets.
     */
    private fun observeBleFlows() {
        bleCommunicator.exception.onEach(exceptions::tryEmit).launchIn(coroutineScope)

        // Reset the cached state whenever an established connection is lost
        isConnected
            .dropWhile { !it }
            .filter { isConnect -> !isConnect }
            .onEach { resetConnectionData() }
            .launchIn(coroutineScope)
    }

    private fun resetConnectionData() {
        cbState = CbState()
    }

    /**
     * Lock and immobilizer commands succeed only when status1 reports the expected state, and a
     * missing status1 counts as not yet done; every other command counts as done at once.
     */
    internal fun isCommandSuccessful(command: CbCommand, cbState: CbState): Boolean {
        when (command) {
            CbCommand.CENTRAL_LOCK_OPEN ->
                return cbState.carInformation.status1?.centralLock == LockState.UNLOCKED
            CbCommand.CENTRAL_LOCK_CLOSE ->
                return cbState.carInformation.status1?.centralLock == LockState.LOCKED
            CbCommand.IMMOBILIZER_UNLOCK ->
                return cbState.carInformation.status1?.immobilizer == LockState.UNLOCKED
            CbCommand.IMMOBILIZER_LOCK ->
                return cbState.carInformation.status1?.immobilizer == LockState.LOCKED
            CbCommand.TRIGGER_RELAY,
            CbCommand.TRIGGER_RELAY_EXTENDED,
            CbCommand.TRIGGER_DISCONNECT,
            CbCommand.READ_TAG,
            CbCommand.BLE_RESET,
            CbCommand.GPRS_RESET,
            CbCommand.GSM_RESET,
            CbCommand.BOARD_RESET -> return true
        }
    }

    companion object {
        private const val CONNECTION_TIMEOUT = 15000L
        private const val COMMAND_TIMEOUT = 5000L
        private const val COMMAND_RESPONSE_TIMEOUT = 3000L
        private const val DISCONNECT_TIMEOUT = 8000L
    }



    // Runs function, failing on the first reported Bluetooth exception or once timeoutMillis has passed
    private suspend fun <T> executeWithTimeout(timeoutMillis: Long, actionLog: ActionLog, function: suspend () -> T) = coroutineScope {
        // Lazy start keeps the action from running until the replay cache is cleared and the
        // exception channel exists; the select's onAwait clause starts it.
        val deferred = async(start = CoroutineStart.LAZY) { function() }
        exceptions.resetReplayCache()
        val exceptionDeferred = exceptions.produceIn(this)
        // exceptions replays its latest value, cleared just above, so this channel also delivers an
        // exception reported before collection begins. Whichever of exception, result or timeout
        // comes first decides the outcome.
        val result = select<Result<T>> {
            exceptionDeferred.onReceive { exception -> Result.failure(exception) }
            deferred.onAwait { result -> Result.success(result) }
            onTimeout(timeoutMillis) { Result.failure(CbBluetoothException("Timeout during $actionLog")) }
        }
        // Both are cancelled whichever clause won. This stops a still-running action after an
        // exception or timeout, and ends the channel's collection of the never-completing shared
        // flow, without which coroutineScope would not return.
        deferred.cancel()
        exceptionDeferred.cancel()
        return@coroutineScope result.getOrThrow()
    }
}
