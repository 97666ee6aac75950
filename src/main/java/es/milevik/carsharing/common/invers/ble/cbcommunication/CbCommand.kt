/*
 * Gives each command its own single bit, so several can be OR-ed into one mask, and writes a mask
 * as four little-endian bytes.
 */
package es.milevik.carsharing.common.invers.ble.cbcommunication

import java.nio.ByteBuffer
import java.nio.ByteOrder

enum class CbCommand(private val bit: Int) {
    CENTRAL_LOCK_CLOSE(1),
    CENTRAL_LOCK_OPEN(2),
    IMMOBILIZER_LOCK(4),
    IMMOBILIZER_UNLOCK(8),
    BOARD_RESET(16),
    GSM_RESET(32),
    GPRS_RESET(64),
    BLE_RESET(128),
    TRIGGER_RELAY(256),
    READ_TAG(512),
    TRIGGER_DISCONNECT(1024),
    TRIGGER_RELAY_EXTENDED(2048);

    internal fun toMask(): Int =
        bit

    internal fun toByteArray(): ByteArray =
        toByteArray(toMask())

    companion object {
        private const val BYTE_SIZE: Int = 4

        // Example: IMMOBILIZER_UNLOCK (8) gives 08 00 00 00, TRIGGER_RELAY (256) gives 00 01 00
        // 00, and a combined mask 1 or 4 = 5 gives 05 00 00 00.
        internal fun toByteArray(mask: Int): ByteArray {
            val bb = ByteBuffer.allocate(BYTE_SIZE)
            bb.order(ByteOrder.LITTLE_ENDIAN)
            bb.putInt(mask)
            return bb.array()
        }
    }
}
