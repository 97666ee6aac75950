/*
 * Turns Android's callback-driven GATT API into flows: scan results, connection state, changed
 * values and errors go into mutable flows that are exposed read-only. Control passes from connect
 * through connectGatt to the GATT callback, which discovers services and calls authorize; the
 * verdict on the debug characteristic then leads to onAuthorized. Every read, write and descriptor
 * write goes through one queue, and the GATT completion callbacks advance it with operationDone.
 * Shared state is guarded by the instance monitor because scan and GATT callbacks arrive on other
 * threads than the callers.
 */
package es.milevik.carsharing.common.invers.ble.cbcommunication

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.util.Base64
import es.milevik.carsharing.common.invers.ble.CloudBoxx
import es.milevik.carsharing.common.invers.ble.ConnectionData
import es.milevik.carsharing.common.invers.ble.cbcommunication.extensions.toByteArray
import es.milevik.carsharing.common.invers.ble.cbcommunication.shared.CbAuthenticationTools
import es.milevik.carsharing.common.invers.ble.cbcommunication.shared.CbConfiguration
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The link to CloudBoxx devices over Android's Bluetooth LE. Boxes advertise under their qnr as
 * device name. After connecting, the phone writes its token to the authorize characteristic and
 * waits for the box's verdict on the debug characteristic; once authorized it is connected, the
 * car information characteristics are notified and read, and commands are sent signed with the
 * session key over the box's current command challenge. GATT operations run one at a time.
 */
@SuppressLint("MissingPermission")
class CbCommunicatorImpl(context: Context) : CbCommunicator {

    /**
     * The system service and connectGatt use the application context instead of the context passed
     * in.
     */
    private val appContext = context.applicationContext
    /**
     * Null when the system has no Bluetooth service; every use is a safe call, so a scan then
     * reports NOT_ENABLED.
     */
    private val bluetoothManager = appContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?

    private val foundDevices = LinkedHashMap<String, BluetoothDevice>()
    /**
     * Each operation returns whether Android accepted it; false means no callback will come, so
     * runNext skips to the next one.
     */
    private val operations = ArrayDeque<(BluetoothGatt) -> Boolean>()
    /**
     * True while an accepted operation waits for its callback; enqueue starts work only while this
     * is false.
     */
    private var operationRunning = false
    private var gatt: BluetoothGatt? = null
    /**
     * Holds the token and session key for the box being connected; authorize reads the token, and
     * command signing reads the key.
     */
    private var connectionData: ConnectionData? = null
    /**
     * Set when connect asks for a qnr the scan has not found yet; the scan callback clears it and
     * connects.
     */
    private var waitingForDevice: ConnectionData? = null
    /**
     * The command mask waiting for the command challenge read; it is taken and cleared once when
     * the challenge arrives.
     */
    private var pendingCommand: ByteArray? = null

    private val mutableFoundCloudBoxxes = MutableStateFlow<List<CloudBoxx>>(emptyList())
    private val mutableIsScanning = MutableStateFlow(false)
    private val mutableIsConnected = MutableStateFlow(false)
    /**
     * tryEmit never suspends here; values emitted while nobody collects, or beyond the 64 buffered
     * ones, are lost.
     */
    private val mutableChangedCharacteristics = MutableSharedFlow<BluetoothCharacteristic>(extraBufferCapacity = 64)
    private val mutableException = MutableSharedFlow<CbBluetoothException>(extraBufferCapacity = 8)

    override val foundCloudboxxes: Flow<List<CloudBoxx>> = mutableFoundCloudBoxxes
    override val isScanning: StateFlow<Boolean> = mutableIsScanning
    override val isConnected: Flow<Boolean> = mutableIsConnected
    override val changedCharacteristics: Flow<BluetoothCharacteristic> = mutableChangedCharacteristics
    override val exception: Flow<CbBluetoothException> = mutableException

    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // Results without an advertised name are dropped, since the name is the qnr key.
            val qnr = result.device.name ?: return
            synchronized(this@CbCommunicatorImpl) {
                foundDevices[qnr] = result.device
                // Any earlier entry for the same qnr is removed, so each box appears once, at the
                // end, with its latest rssi; for example [A, B] plus a new result for A gives [B,
                // A].
                mutableFoundCloudBoxxes.value =
                    mutableFoundCloudBoxxes.value.filter { it.qnr != qnr } + CloudBoxx(qnr, result.rssi)
                // A waiting connect is served by the first result for its qnr and then cleared, so
                // later results do not reconnect.
                if (waitingForDevice?.qnr == qnr) {
                    waitingForDevice = null
                    connectGatt(result.device)
                }
            }
        }

        // Scanning has ended, so the flag is reset and the error code goes into the message.
        override fun onScanFailed(errorCode: Int) {
            mutableIsScanning.value = false
            mutableException.tryEmit(CbBluetoothException("Scan failed: $errorCode"))
        }
    }

    override fun scanForAllDevices() {
        val scanner = bluetoothManager?.adapter?.bluetoothLeScanner
        if (scanner == null) {
            mutableException.tryEmit(
                CbBluetoothException("Bluetooth not enabled", CbBluetoothExceptionType.NOT_ENABLED)
            )
            return
        }
        // Called without filters, so every advertising device reaches the callback and its name
        // check.
        scanner.startScan(scanCallback)
        mutableIsScanning.value = true
    }

    @Synchronized
    override fun clearListOfFoundCloudBoxxes() {
        // The devices are forgotten too, so a later connect to a cleared qnr waits for a fresh
        // scan result.
        foundDevices.clear()
        mutableFoundCloudBoxxes.value = emptyList()
    }

    override fun stopScanningForAllDevices() {
        bluetoothManager?.adapter?.bluetoothLeScanner?.stopScan(scanCallback)
        mutableIsScanning.value = false
    }

    /**
     * Connects to the box found under the qnr; a box not found yet is connected to as soon as the
     * scan finds it.
     */
    @Synchronized
    override fun connect(connectionData: ConnectionData) {
        // Stored before connecting, so that authorize and command signing can find the token and
        // key once services are discovered.
        this.connectionData = connectionData
        val device = foundDevices[connectionData.qnr]
        if (device != null) {
            connectGatt(device)
        } else {
            waitingForDevice = connectionData
            // A scan is started only when none is running; a running scan reaches the waiting
            // check on its own.
            if (!mutableIsScanning.value) {
                scanForAllDevices()
            }
        }
    }

    override fun sendCommand(command: CbCommand) {
        // A single command takes the list path, so it is turned into a mask in the same way.
        sendCommand(listOf(command))
    }

    /**
     * The commands go as one mask; the box's command challenge is read first, and the signed
     * command is written when it arrives.
     */
    @Synchronized
    override fun sendCommand(commands: List<CbCommand>) {
        // The mask is built now, so later changes to the list do not affect the queued operation.
        val command = commands.toByteArray()
        // The queued step only stores the mask and reads the challenge; onCharacteristicValue
        // signs and writes it when the read returns. When the characteristic is missing the step
        // returns false and is skipped.
        enqueue { gatt ->
            pendingCommand = command
            characteristic(gatt, CbConfiguration.CarInformationService.ID,
                CbConfiguration.CarInformationService.COMMAND_CHALLENGE)
                ?.let { gatt.readCharacteristic(it) } ?: false
        }
    }

    @Synchronized
    override fun disconnect() {
        waitingForDevice = null
        // With a live GATT, disconnect is only requested; the state change callback then closes it
        // and clears isConnected.
        val currentGatt = gatt
        if (currentGatt == null) {
            mutableIsConnected.value = false
        } else {
            currentGatt.disconnect()
        }
    }

    @Synchronized
    override fun onDestroy() {
        if (mutableIsScanning.value) {
            stopScanningForAllDevices()
        }
        waitingForDevice = null
        // closeGatt drops queued operations and any pending command, and reports not connected.
        closeGatt()
    }

    @Synchronized
    override fun stopConnecting() {
        waitingForDevice = null
        // isConnected becomes true only in onAuthorized, so an attempt that is not yet authorized
        // is closed and an authorized link stays open.
        if (!mutableIsConnected.value) {
            closeGatt()
        }
    }

    private fun connectGatt(device: BluetoothDevice) {
        // Any previous GATT is closed first, so only one connection and one queue exist at a time.
        closeGatt()
        // autoConnect false asks for a direct connection; TRANSPORT_LE forces LE on dual-mode
        // devices.
        gatt = device.connectGatt(appContext, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
    }

    private fun closeGatt() {
        gatt?.close()
        gatt = null
        // Operations queued for the old connection can never get a callback, so the queue and the
        // running flag are both reset.
        operations.clear()
        operationRunning = false
        pendingCommand = null
        mutableIsConnected.value = false
    }

    /* One GATT operation at a time: the next starts when the previous one has answered. */

    @Synchronized
    private fun enqueue(operation: (BluetoothGatt) -> Boolean) {
        operations.addLast(operation)
        if (!operationRunning) {
            runNext()
        }
    }

    @Synchronized
    private fun operationDone() {
        operationRunning = false
        // Every GATT completion callback calls this to free the queue and start the next accepted
        // operation.
        runNext()
    }

    private fun runNext() {
        // Without a GATT the queue is left as it is; closeGatt is what empties it.
        val currentGatt = gatt ?: return
        while (operations.isNotEmpty()) {
            val operation = operations.removeFirst()
            // An operation that returns false was never started and gets no callback, so the loop
            // tries the next one instead of waiting for ever.
            if (operation(currentGatt)) {
                operationRunning = true
                return
            }
        }
    }

    private fun characteristic(gatt: BluetoothGatt, service: UUID, characteristic: UUID): BluetoothGattCharacteristic? =
        gatt.getService(service)?.getCharacteristic(characteristic)

    @Suppress("DEPRECATION")
    private fun write(gatt: BluetoothGatt, service: UUID, uuid: UUID, value: ByteArray): Boolean {
        val characteristic = characteristic(gatt, service, uuid) ?: return false
        // Uses the pre-API-33 value field; writeCharacteristic returns whether the write was
        // started.
        characteristic.value = value
        return gatt.writeCharacteristic(characteristic)
    }

    @Suppress("DEPRECATION")
    private fun enableNotifications(gatt: BluetoothGatt, service: UUID, uuid: UUID): Boolean {
        val characteristic = characteristic(gatt, service, uuid) ?: return false
        // Turns on local delivery, then writes ENABLE_NOTIFICATION_VALUE to CONFIG_DESCRIPTOR; the
        // queue waits on that descriptor write.
        gatt.setCharacteristicNotification(characteristic, true)
        val descriptor = characteristic.getDescriptor(CbConfiguration.CONFIG_DESCRIPTOR) ?: return false
        descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        return gatt.writeDescriptor(descriptor)
    }

    private fun authorize() {
        // Without a token nothing is queued and the connection never becomes authorized.
        val token = connectionData?.token ?: return
        // Notifications on the debug characteristic are queued first, so the box's answer to the
        // token arrives as a change.
        enqueue { gatt ->
            enableNotifications(gatt, CbConfiguration.CarInformationService.ID, CbConfiguration.CarInformationService.DEBUG)
        }
        // The decoded token is written in the pieces that divideArray returns, each piece as its
        // own queued write, in order.
        CbAuthenticationTools.divideArray(Base64.decode(token, Base64.NO_WRAP)).forEach { chunk ->
            enqueue { gatt ->
                write(gatt, CbConfiguration.CarControlService.ID, CbConfiguration.CarControlService.AUTHORIZE_PHONE, chunk)
            }
        }
    }

    private fun onAuthorized() {
        // Queue order: notifications on the car information characteristics first, then reads of
        // device and car information, whose values come out through onCharacteristicValue.
        CbConfiguration.CarInformationService.securedCloudBoxxCharacteristics.forEach { uuid ->
            enqueue { gatt -> enableNotifications(gatt, CbConfiguration.CarInformationService.ID, uuid) }
        }
        CbConfiguration.DeviceInformationService.securedCloudBoxxCharacteristics.forEach { uuid ->
            enqueue { gatt ->
                characteristic(gatt, CbConfiguration.DeviceInformationService.ID, uuid)
                    ?.let { gatt.readCharacteristic(it) } ?: false
            }
        }
        CbConfiguration.CarInformationService.securedCloudBoxxCharacteristics.forEach { uuid ->
            enqueue { gatt ->
                characteristic(gatt, CbConfiguration.CarInformationService.ID, uuid)
                    ?.let { gatt.readCharacteristic(it) } ?: false
            }
        }
        // Set as soon as the steps are queued, before any of them has run.
        mutableIsConnected.value = true
    }

    private fun onCharacteristicValue(uuid: UUID, value: ByteArray) {
        when (uuid) {
            CbConfiguration.CarInformationService.DEBUG -> {
                when (val state = CbAuthenticationTools.interpretDebugCharacteristic(value)) {
                    // A value that gives no state leaves the connection unchanged.
                    null -> Unit
                    DebugCharacteristicState.AUTHORIZED -> onAuthorized()
                    else -> {
                        mutableException.tryEmit(CbBluetoothException("Error occurred during connection: $state"))
                        // Any refusal of the token is reported with its state and then ends the
                        // connection.
                        disconnect()
                    }
                }
            }
            CbConfiguration.CarInformationService.COMMAND_CHALLENGE -> {
                // Taken and cleared under the lock, so each challenge signs at most one command; a
                // challenge with nothing pending is ignored.
                val command = synchronized(this) { pendingCommand.also { pendingCommand = null } } ?: return
                val sessionKey = connectionData?.sessionKey?.let { Base64.decode(it, Base64.NO_WRAP) }
                val safeCommand = CbAuthenticationTools.generateSafeCommand(command, value, sessionKey)
                if (safeCommand == null) {
                    // The command is dropped with this error and is not retried.
                    mutableException.tryEmit(CbBluetoothException("Command could not be signed"))
                    return
                }
                synchronized(this) {
                    // For a read, operationRunning is still true here because onCharacteristicRead
                    // calls operationDone only after this method; the write goes to the head of
                    // the queue and runs before the challenge read of any later command.
                    operations.addFirst { gatt ->
                        write(gatt, CbConfiguration.CarControlService.ID, CbConfiguration.CarControlService.COMMAND_PHONE, safeCommand)
                    }
                    // When the challenge came as a notification with nothing in flight, the write
                    // is started here.
                    if (!operationRunning) {
                        runNext()
                    }
                }
            }
            else -> mutableChangedCharacteristics.tryEmit(BluetoothCharacteristic(uuid, value))
        }
    }

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            // Services must be discovered before any characteristic can be looked up;
            // authorization starts in onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                synchronized(this@CbCommunicatorImpl) {
                    // A callback from an older, already replaced GATT only closes that object and
                    // leaves the current state alone.
                    if (this@CbCommunicatorImpl.gatt == gatt) {
                        closeGatt()
                    } else {
                        gatt.close()
                    }
                }
                // A disconnect with GATT_SUCCESS status emits no error.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    mutableException.tryEmit(CbBluetoothException("Error occurred during connection: status $status"))
                }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                authorize()
            } else {
                mutableException.tryEmit(CbBluetoothException("Error occurred during connection: services not found"))
                // The disconnect leads to the state change callback, which closes the GATT and
                // cleans up.
                gatt.disconnect()
            }
        }

        @Deprecated("Deprecated in API 33")
        @Suppress("DEPRECATION")
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                onCharacteristicValue(characteristic.uuid, characteristic.value ?: ByteArray(0))
            }
            // A failed read still moves the queue on, but its value is not passed on.
            operationDone()
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                mutableException.tryEmit(CbBluetoothException("Writing ${characteristic.uuid} failed: $status"))
            }
            operationDone()
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            // Completes the notification step of enableNotifications whatever the status is.
            operationDone()
        }

        @Deprecated("Deprecated in API 33")
        @Suppress("DEPRECATION")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            // Notified values take the same route as read values but leave the queue alone, since
            // no operation waits for them.
            onCharacteristicValue(characteristic.uuid, characteristic.value ?: ByteArray(0))
        }
    }
}
