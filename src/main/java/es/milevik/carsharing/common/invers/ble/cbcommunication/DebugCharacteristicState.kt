/*
 * Each state holds the bytes the box reports for it; the communicator treats AUTHORIZED as success
 * and every other state as a failed connection.
 */
package es.milevik.carsharing.common.invers.ble.cbcommunication

/**
 * What the box reports on its debug characteristic after the phone has written its token: the
 * phone is authorized, or why the token was refused.
 */
enum class DebugCharacteristicState(val byteArray: ByteArray) {
    AUTHORIZED(byteArrayOf(0x00)),
    TOKEN_ERROR_INVALID(byteArrayOf(0x01)),
    TOKEN_ERROR_EXPIRED(byteArrayOf(0x02)),
    TOKEN_ERROR_BLACKLISTED(byteArrayOf(0x03))
}
