/*
 * One Box in the companion holds the shared state. place() creates it, names a device with a fixed
 * address after the qnr, routes that device's connection to this shadow, and feeds a scan result
 * to the scanner. Each GATT call from the app first needs a placed box, changes its state at once,
 * and posts its callback to the main looper, so the app sees nothing until the test pumps the
 * looper. Notifications reach the app only for characteristics whose descriptor it enabled.
 * disconnect drops both authorization and subscriptions, so a reconnect must authorize again.
 */
package es.milevik.carsharing.start

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanResult
import android.os.Handler
import android.os.Looper
import es.milevik.carsharing.common.invers.ble.cbcommunication.shared.CbConfiguration
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.random.Random
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowBluetoothGatt
import org.robolectric.shadows.ShadowBluetoothLeScanner

/**
 * The car's Bluetooth box (the host's part): under Robolectric no vehicle box answers over Bluetooth LE, so this
 * stand-in advertises its qnr to the app's scan and answers the GATT link as the app's CloudBoxx code expects:
 * services on discovery; the token written in chunks (2-byte remaining-size header) to the authorize
 * characteristic, judged against the box's token, verdict notified on the debug characteristic; reads of the
 * command challenge, status 1 and the other car/device information; signed commands (command mask padded to 10
 * bytes + first 10 bytes of HMAC-SHA1 with the session key over it and the current challenge) that move the
 * central lock and immobiliser, then a new challenge and status 1 notified. Answers go out on the main looper, one
 * per operation. Use with `@Config(shadows = [ShadowVehicleBox::class])` and [ShadowVehicleBox.place].
 */
@Implements(BluetoothGatt::class)
class ShadowVehicleBox : ShadowBluetoothGatt() {
    /**
     * This is the BluetoothGatt the shadow belongs to. Callbacks are given this object, not the
     * shadow.
     */
    @RealObject private lateinit var real: BluetoothGatt

    /** The box's state: its keys and what the commands moved. */
    class Box(val qnr: String, val token: ByteArray, val sessionKey: ByteArray) {
        var doorsLocked = true
        var immobiliserLocked = true
        var authorized = false
        /**
         * A fresh random challenge is made for each box and after each accepted command, so a
         * signature is valid for one command only.
         */
        var challenge: ByteArray = Random.nextBytes(8)
        /**
         * Authorize chunks collect here until the last one arrives.
         */
        val tokenIn = ByteArrayOutputStream()
        /**
         * These are the UUIDs whose notification descriptor the app enabled.
         */
        val notifying = HashSet<UUID>()

        /**
         * The status is 18 bytes. Byte 1 is 1 when the doors are locked and 2 when unlocked, byte
         * 2 does the same for the immobiliser, and byte 7 repeats byte 1. A little-endian short of
         * 124 sits at offset 8.
         */
        fun status1(): ByteArray = ByteArray(18).also {
            it[0] = 1 // ignition off
            it[1] = if (doorsLocked) 1 else 2
            it[2] = if (immobiliserLocked) 1 else 2
            it[3] = 1; it[4] = 1; it[5] = 1; it[6] = 1; it[7] = it[1]
            ByteBuffer.wrap(it).order(ByteOrder.LITTLE_ENDIAN).putShort(8, 124)
        }
    }

    companion object {
        /**
         * This is the one box in range, shared by every GATT shadow. Until place() runs, writes
         * and reads return false.
         */
        var box: Box? = null

        /** The box of the car with [qnr] and its keys (base64, as the backend hands them out) is in range. */
        fun place(qnr: String, token: String, sessionKey: String): Box {
            // Both keys arrive base64-encoded. Input that is not valid base64 makes decode throw
            // IllegalArgumentException.
            val b = Box(qnr, Base64.getDecoder().decode(token), Base64.getDecoder().decode(sessionKey)).also { box = it }
            val adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager::class.java).adapter
            // The address is fixed, so repeated place() calls reuse the same remote device.
            val device = adapter.getRemoteDevice("0A:11:22:33:44:55")
            Shadow.extract<ShadowBluetoothDevice>(device).setName(qnr)
            // When the app connects to this device, the posted callback reports it connected. That
            // callback is the gattCallback of the shadow belonging to the new gatt.
            Shadow.extract<ShadowBluetoothDevice>(device).setGattConnectionInterceptor { gatt: BluetoothGatt ->
                Shadow.extract<ShadowVehicleBox>(gatt).answer { gattCallback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED) }
            }
            @Suppress("DEPRECATION") val result = ScanResult(device, null, -60, System.nanoTime())
            val scanner = Shadow.extract<ShadowBluetoothLeScanner>(adapter.bluetoothLeScanner)
            scanner.addScanResult(result)
            // The result is stored for scans that start later and delivered at once to callbacks
            // of scans already running.
            scanner.scanCallbacks.forEach { it.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
            return b
        }

        private fun service(id: UUID, vararg uuids: UUID) = BluetoothGattService(id, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            uuids.forEach { uuid ->
                addCharacteristic(BluetoothGattCharacteristic(uuid, 0x1A, 0x11).apply {
                    addDescriptor(BluetoothGattDescriptor(CbConfiguration.CONFIG_DESCRIPTOR, 0x11))
                })
            }
        }
    }

    private var services: List<BluetoothGattService> = emptyList()

    private fun answer(block: ShadowVehicleBox.() -> Unit) {
        Handler(Looper.getMainLooper()).post { block() }
    }

    @Implementation
    override fun discoverServices(): Boolean {
        // Services are built only on discovery, so getService finds nothing before
        // discoverServices.
        val info = CbConfiguration.CarInformationService
        services = listOf(
            service(CbConfiguration.CarControlService.ID, CbConfiguration.CarControlService.AUTHORIZE_PHONE, CbConfiguration.CarControlService.COMMAND_PHONE),
            service(info.ID, *(listOf(info.COMMAND_CHALLENGE, info.DEBUG) + info.securedCloudBoxxCharacteristics).toTypedArray()),
            service(CbConfiguration.DeviceInformationService.ID, *CbConfiguration.DeviceInformationService.securedCloudBoxxCharacteristics.toTypedArray()),
        )
        answer { gattCallback.onServicesDiscovered(real, BluetoothGatt.GATT_SUCCESS) }
        return true
    }

    @Implementation
    override fun getService(uuid: UUID): BluetoothGattService? = services.firstOrNull { it.uuid == uuid }

    @Implementation
    override fun setCharacteristicNotification(characteristic: BluetoothGattCharacteristic, enable: Boolean): Boolean = true

    @Suppress("DEPRECATION")
    @Implementation
    override fun writeDescriptor(descriptor: BluetoothGattDescriptor): Boolean {
        val b = box ?: return false
        // Only an enable value adds a subscription. Writing any other value leaves existing
        // subscriptions in place.
        if (descriptor.value.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) b.notifying += descriptor.characteristic.uuid
        answer { gattCallback.onDescriptorWrite(real, descriptor, BluetoothGatt.GATT_SUCCESS) }
        return true
    }

    @Suppress("DEPRECATION")
    @Implementation
    override fun writeCharacteristic(characteristic: BluetoothGattCharacteristic): Boolean {
        val b = box ?: return false
        val value = characteristic.value
        var status = BluetoothGatt.GATT_SUCCESS
        when (characteristic.uuid) {
            CbConfiguration.CarControlService.AUTHORIZE_PHONE -> {
                // remaining is a little-endian count of the payload bytes still to come, this
                // chunk's included. For example, a 30-byte token in 20-byte writes first sends a
                // header of 30 with 18 bytes, which is kept; the second sends 12 with 12 bytes,
                // which completes the token and triggers the comparison.
                val remaining = (value[0].toInt() and 0xFF) or ((value[1].toInt() and 0xFF) shl 8)
                b.tokenIn.write(value, 2, value.size - 2)
                if (remaining == value.size - 2) {
                    // A wrong token also clears an earlier authorization. The verdict byte is 0
                    // for a match and 1 otherwise.
                    b.authorized = b.tokenIn.toByteArray().contentEquals(b.token)
                    b.tokenIn.reset()
                    notify(CbConfiguration.CarInformationService.DEBUG, byteArrayOf(if (b.authorized) 0x00 else 0x01))
                }
            }
            CbConfiguration.CarControlService.COMMAND_PHONE -> {
                // Bytes 0 to 9 are the command and bytes 10 to 19 the signature, so a write
                // shorter than 20 bytes throws.
                val command = value.copyOfRange(0, 10)
                // The signature is computed over the challenge held before this command, so the
                // app must have read COMMAND_CHALLENGE first.
                val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(b.sessionKey, "HmacSHA1")) }.doFinal(command + b.challenge)
                if (!b.authorized || !mac.copyOfRange(0, 10).contentEquals(value.copyOfRange(10, 20))) {
                    status = BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION
                } else {
                    // The mask is the first four command bytes read as a little-endian int. The
                    // unlock checks come after the lock checks, so mask 3 leaves the doors
                    // unlocked.
                    val mask = ByteBuffer.wrap(command).order(ByteOrder.LITTLE_ENDIAN).getInt(0)
                    if ((mask and 1) != 0) b.doorsLocked = true
                    if ((mask and 2) != 0) b.doorsLocked = false
                    if ((mask and 4) != 0) b.immobiliserLocked = true
                    if ((mask and 8) != 0) b.immobiliserLocked = false
                    // Replacing the challenge makes an identical second write fail the signature
                    // check.
                    b.challenge = Random.nextBytes(8)
                    notify(CbConfiguration.CarInformationService.STATUS_1, b.status1())
                }
            }
            else -> status = BluetoothGatt.GATT_WRITE_NOT_PERMITTED
        }
        // The write callback is posted after any notification posted above, so the app receives
        // the new status first. An unknown characteristic still gets a callback, with the status
        // GATT_WRITE_NOT_PERMITTED.
        answer { gattCallback.onCharacteristicWrite(real, characteristic, status) }
        return true
    }

    @Suppress("DEPRECATION")
    @Implementation
    override fun readCharacteristic(characteristic: BluetoothGattCharacteristic): Boolean {
        val b = box ?: return false
        val info = CbConfiguration.CarInformationService
        val value = when (characteristic.uuid) {
            info.COMMAND_CHALLENGE -> b.challenge
            info.STATUS_1 -> b.status1()
            // Any other characteristic answers "box" followed by characters 4 to 7 of its UUID
            // text.
            info.DRIVING_INFORMATION_1 -> ByteArray(10).also { it[0] = 80 }
            info.GPS_1, info.MODEM_STATUS -> ByteArray(19)
            info.CARD_MONITORING -> ByteArray(20)
            else -> "box ${characteristic.uuid.toString().substring(4, 8)}".toByteArray()
        }
        // Device information reads succeed without authorization; every other read needs it. The
        // value is set in either case.
        val status = if (b.authorized || characteristic.service.uuid == CbConfiguration.DeviceInformationService.ID) BluetoothGatt.GATT_SUCCESS
            else BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION
        answer {
            characteristic.value = value
            gattCallback.onCharacteristicRead(real, characteristic, status)
        }
        return true
    }

    @Implementation
    override fun disconnect() {
        box?.apply { authorized = false; notifying.clear() }
        answer { gattCallback.onConnectionStateChange(real, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED) }
    }

    @Suppress("DEPRECATION")
    private fun notify(uuid: UUID, value: ByteArray) {
        // The notification is dropped when the app has not enabled this UUID. The !! holds only
        // once a box is placed and services are discovered.
        if (uuid !in box!!.notifying) return
        val characteristic = getService(CbConfiguration.CarInformationService.ID)!!.getCharacteristic(uuid)
        answer {
            characteristic.value = value
            gattCallback.onCharacteristicChanged(real, characteristic)
        }
    }
}
