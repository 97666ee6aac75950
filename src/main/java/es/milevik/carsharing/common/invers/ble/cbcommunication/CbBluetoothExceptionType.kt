/*
 * Categories that a CbBluetoothException can carry to tell the kind of failure.
 */
package es.milevik.carsharing.common.invers.ble.cbcommunication

enum class CbBluetoothExceptionType {
    NOT_ENABLED, NOT_SUPPORTED, MISSING_BLUETOOTH_PERMISSION, GPS_NOT_ENABLED
}
