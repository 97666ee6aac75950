package es.milevik.carsharing.data

/**
 * Thrown when locking the doors over Bluetooth fails.
 */
class OtaLockDoorsFailedException(message: String) : Exception(message)
