/*
 * Exception for Bluetooth failures and timeouts, optionally tagged with a type; the manager's
 * timeout errors carry none.
 */
package es.milevik.carsharing.common.invers.ble.cbcommunication

class CbBluetoothException(
    message: String,
    val cbBluetoothExceptionType: CbBluetoothExceptionType? = null
) : Exception(message)
