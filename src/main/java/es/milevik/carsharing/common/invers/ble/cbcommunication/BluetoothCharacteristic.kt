/*
 * Pairs a characteristic UUID with its raw value, comparing and hashing the bytes by content.
 */
package es.milevik.carsharing.common.invers.ble.cbcommunication

import java.util.UUID

data class BluetoothCharacteristic(val uuid: UUID, val value: ByteArray) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BluetoothCharacteristic

        if (uuid != other.uuid) return false
        // Arrays compare by reference by default, so two values with equal bytes would otherwise
        // be unequal.
        if (!value.contentEquals(other.value)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uuid.hashCode()
        // Content hash keeps hashCode consistent with the content-based equals above.
        result = 31 * result + value.contentHashCode()
        return result
    }
}
